/*
 * Fills the three view fields of GatewayAddDeviceActivity from its layout and clears them again on
 * unbind. The lookups throw if an id is missing or the view has the wrong class, so the layout
 * must contain all three. unbind throws if it is called a second time.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class GatewayAddDeviceActivity_ViewBinding implements Unbinder {
  private GatewayAddDeviceActivity target;

  @UiThread
  public GatewayAddDeviceActivity_ViewBinding(GatewayAddDeviceActivity target) {
    // Uses the window's decor view as the root, so this only works once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayAddDeviceActivity_ViewBinding(GatewayAddDeviceActivity target, View source) {
    this.target = target;

    target.mTvAddDevice = Utils.findRequiredViewAsType(source, R.id.tv_add_device, "field 'mTvAddDevice'", TextView.class);
    target.mPbAddDevice = Utils.findRequiredViewAsType(source, R.id.pb_add_device, "field 'mPbAddDevice'", ProgressBar.class);
    target.mIvShopEllipsis = Utils.findRequiredViewAsType(source, R.id.iv_shop_ellipsis, "field 'mIvShopEllipsis'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayAddDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a repeat call fail.
    this.target = null;

    target.mTvAddDevice = null;
    target.mPbAddDevice = null;
    target.mIvShopEllipsis = null;
  }
}
