/*
 * Assigns BlueMapActivity's only bound view, the position text that the location listener writes
 * into, and clears it in unbind. No click handlers are involved.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Binds the position text of BlueMapActivity.
 */
public class BlueMapActivity_ViewBinding implements Unbinder {
    private BlueMapActivity target;

    @UiThread
    public BlueMapActivity_ViewBinding(BlueMapActivity target) {
        // Searches the whole window, so the layout set in onCreate must come first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlueMapActivity_ViewBinding(BlueMapActivity target, View source) {
        this.target = target;

        target.mTvMapAddress = Utils.findRequiredViewAsType(source, R.id.tv_map_address, "field 'mTvMapAddress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlueMapActivity target = this.target;
        // Unbinding twice throws, because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMapAddress = null;
    }
}
