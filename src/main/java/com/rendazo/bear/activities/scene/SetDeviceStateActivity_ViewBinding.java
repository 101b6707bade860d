/*
 * Binds SetDeviceStateActivity's RecyclerView field to the rv_status view under the given root, or
 * under the window's decor view for the one-argument constructor, and clears it again on unbind.
 * The lookup throws if the view is missing or is not a RecyclerView, and a second unbind throws
 * IllegalStateException.
 */
package com.rendazo.bear.activities.scene;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class SetDeviceStateActivity_ViewBinding implements Unbinder {
    private SetDeviceStateActivity target;

    @UiThread
    public SetDeviceStateActivity_ViewBinding(SetDeviceStateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetDeviceStateActivity_ViewBinding(SetDeviceStateActivity target, View source) {
        this.target = target;

        target.mRvStatus = Utils.findRequiredViewAsType(source, R.id.rv_status, "field 'mRvStatus'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetDeviceStateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvStatus = null;
    }
}
