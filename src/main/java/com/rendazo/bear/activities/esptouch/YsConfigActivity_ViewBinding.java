/*
 * Fills YsConfigActivity's bound view fields by looking up each id in a root view and checking its
 * type. unbind drops the target and nulls every field, and throws if called a second time.
 */
package com.rendazo.bear.activities.esptouch;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class YsConfigActivity_ViewBinding implements Unbinder {
    private YsConfigActivity target;

    @UiThread
    public YsConfigActivity_ViewBinding(YsConfigActivity target) {
        // Uses the window's decor view as the root, so it finds the views only after
        // setContentView has set the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YsConfigActivity_ViewBinding(YsConfigActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // class; the quoted text names the field in that error.
        target.mTvSearchDevice = Utils.findRequiredViewAsType(source, R.id.tv_search_device, "field 'mTvSearchDevice'", TextView.class);
        target.mTvUdpConnect = Utils.findRequiredViewAsType(source, R.id.tv_udp_connect, "field 'mTvUdpConnect'", TextView.class);
        target.mTvAddDevice = Utils.findRequiredViewAsType(source, R.id.tv_add_device, "field 'mTvAddDevice'", TextView.class);
        target.mPbSearchDevice = Utils.findRequiredViewAsType(source, R.id.pb_search_device, "field 'mPbSearchDevice'", ProgressBar.class);
        target.mPbAddDevice = Utils.findRequiredViewAsType(source, R.id.pb_add_device, "field 'mPbAddDevice'", ProgressBar.class);
        target.mPbUdpConnect = Utils.findRequiredViewAsType(source, R.id.pb_udp_connect, "field 'mPbUdpConnect'", ProgressBar.class);
        target.mIvShopEllipsis = Utils.findRequiredViewAsType(source, R.id.iv_shop_ellipsis, "field 'mIvShopEllipsis'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        YsConfigActivity target = this.target;
        // target is nulled below, so a repeated unbind reaches this check and throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSearchDevice = null;
        target.mTvUdpConnect = null;
        target.mTvAddDevice = null;
        target.mPbSearchDevice = null;
        target.mPbAddDevice = null;
        target.mPbUdpConnect = null;
        target.mIvShopEllipsis = null;
    }
}
