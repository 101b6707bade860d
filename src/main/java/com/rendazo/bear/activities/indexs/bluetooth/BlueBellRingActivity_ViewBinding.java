/*
 * Looks up the activity's ringtone list and empty-state text under the given root and assigns them
 * to its fields. unbind clears those fields and may run only once.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class BlueBellRingActivity_ViewBinding implements Unbinder {
    private BlueBellRingActivity target;

    @UiThread
    public BlueBellRingActivity_ViewBinding(BlueBellRingActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlueBellRingActivity_ViewBinding(BlueBellRingActivity target, View source) {
        this.target = target;

        // Throws when the id is missing or the view is not of the requested class, so a layout
        // change fails at bind time.
        target.mRvBellRing = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvBellRing'", RecyclerView.class);
        target.mTvNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'mTvNull'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BlueBellRingActivity target = this.target;
        // The cleared target marks a finished unbind, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvBellRing = null;
        target.mTvNull = null;
    }
}
