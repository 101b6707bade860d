/*
 * Binding object returned by ButterKnife.bind for YsMessageFragment. The constructor assigns the
 * list view to the fragment's field, and unbind clears that field again.
 */
package com.rendazo.bear.fragments.ezcameras;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Binds the message list of YsMessageFragment.
 */
public class YsMessageFragment_ViewBinding implements Unbinder {
    private YsMessageFragment target;

    @UiThread
    public YsMessageFragment_ViewBinding(YsMessageFragment target, View source) {
        this.target = target;

        target.mRvYsMessage = Utils.findRequiredViewAsType(source, R.id.rv_ys_message, "field 'mRvYsMessage'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YsMessageFragment target = this.target;
        // Unbinding twice throws; clearing the field makes the fragment drop the destroyed view,
        // and the fragment's reply handler checks that field for null before filling the list.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvYsMessage = null;
    }
}
