/*
 * Connects BlueNoteListActivity's two view fields to the views with ids rv_list and tv_null,
 * throwing if either is missing or of the wrong type, and clears them again on unbind.
 */
package com.rendazo.bear.activities.mes;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class BlueNoteListActivity_ViewBinding implements Unbinder {
    private BlueNoteListActivity target;

    @UiThread
    public BlueNoteListActivity_ViewBinding(BlueNoteListActivity target) {
        // With no root view given, the lookup searches the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlueNoteListActivity_ViewBinding(BlueNoteListActivity target, View source) {
        this.target = target;

        target.mRvNote = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvNote'", RecyclerView.class);
        target.mTvNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'mTvNull'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BlueNoteListActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvNote = null;
        target.mTvNull = null;
    }
}
