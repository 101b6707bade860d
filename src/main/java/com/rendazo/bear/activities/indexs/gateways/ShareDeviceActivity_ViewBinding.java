/*
 * Looks up the share screen's QR image view and hint text view under a root view and stores them
 * in the activity's fields, then nulls those fields again on unbind. A second unbind throws
 * because target is already null.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Binds the QR image and the hint text of ShareDeviceActivity.
 */
public class ShareDeviceActivity_ViewBinding implements Unbinder {
    private ShareDeviceActivity target;

    @UiThread
    public ShareDeviceActivity_ViewBinding(ShareDeviceActivity target) {
        // The window's decor view is the root of the whole window, so both ids are searched across
        // the full layout the activity set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDeviceActivity_ViewBinding(ShareDeviceActivity target, View source) {
        this.target = target;

        target.mIvShareCode = Utils.findRequiredViewAsType(source, R.id.iv_share_code, "field 'mIvShareCode'", ImageView.class);
        target.mTvShareHint = Utils.findRequiredViewAsType(source, R.id.tv_share_hint, "field 'mTvShareHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvShareCode = null;
        target.mTvShareHint = null;
    }
}
