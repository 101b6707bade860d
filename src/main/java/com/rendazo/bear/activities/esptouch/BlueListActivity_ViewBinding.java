/*
 * Fills BlueListActivity's list and refresh-layout fields from the view tree and empties them
 * again in unbind. It sets no click listeners, so unbind only drops references.
 */
package com.rendazo.bear.activities.esptouch;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds BlueListActivity's device list and its pull-to-refresh layout.
 */
public class BlueListActivity_ViewBinding implements Unbinder {
    private BlueListActivity target;

    @UiThread
    public BlueListActivity_ViewBinding(BlueListActivity target) {
        // Looks up ids across the whole window, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlueListActivity_ViewBinding(BlueListActivity target, View source) {
        this.target = target;

        // Each lookup casts to the named class and fails with an exception if the id is absent or
        // the view has another type.
        target.mRvBlueList = Utils.findRequiredViewAsType(source, R.id.rv_blue_list, "field 'mRvBlueList'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_blue, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlueListActivity target = this.target;
        // A second unbind throws, because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvBlueList = null;
        target.mSmartRefreshLayout = null;
    }
}
