/*
 * Sets IndexRoomFragment's three view fields from the views in its layout, and sends clicks on the
 * add-device text to onViewClicked through a debouncing listener. unbind undoes this: it nulls
 * those fields and removes the click listener. Calling it a second time throws
 * IllegalStateException, because target is already null.
 */
package com.rendazo.bear.fragments.indexs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IndexRoomFragment_ViewBinding implements Unbinder {
    private IndexRoomFragment target;

    private View tvAddDeviceView;

    @UiThread
    public IndexRoomFragment_ViewBinding(IndexRoomFragment target, View source) {
        this.target = target;

        target.mRvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'mRvDeviceList'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_add_device, "field 'mTvAddDevice' and method 'onViewClicked'");
        target.mTvAddDevice = Utils.castView(view, R.id.tv_add_device, "field 'mTvAddDevice'", TextView.class);
        // Kept so that unbind can detach the listener after the fragment's own field has been
        // nulled.
        tvAddDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_device, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexRoomFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are, so a repeated unbind fails at the check above.
        this.target = null;

        target.mRvDeviceList = null;
        target.mTvAddDevice = null;
        target.mSmartRefreshLayout = null;

        tvAddDeviceView.setOnClickListener(null);
        tvAddDeviceView = null;
    }
}
