/*
 * Connects the activity's seven annotated view fields to the views with matching ids, and clears
 * them on unbind. ButterKnife.bind(this) in onCreate creates it after setContentView, so these ids
 * must already exist in the inflated layout.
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

public class SoftApConfigActivity_ViewBinding implements Unbinder {
  private SoftApConfigActivity target;

  @UiThread
  public SoftApConfigActivity_ViewBinding(SoftApConfigActivity target) {
    // Searches from the window's decor view, so any view in the content layout that was set can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoftApConfigActivity_ViewBinding(SoftApConfigActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout without one of these ids stops onCreate.
    target.mTvSearchDevice = Utils.findRequiredViewAsType(source, R.id.tv_search_device, "field 'mTvSearchDevice'", TextView.class);
    target.mPbSearchDevice = Utils.findRequiredViewAsType(source, R.id.pb_search_device, "field 'mPbSearchDevice'", ProgressBar.class);
    target.mTvUdpConnect = Utils.findRequiredViewAsType(source, R.id.tv_udp_connect, "field 'mTvUdpConnect'", TextView.class);
    target.mPbUdpConnect = Utils.findRequiredViewAsType(source, R.id.pb_udp_connect, "field 'mPbUdpConnect'", ProgressBar.class);
    target.mTvAddDevice = Utils.findRequiredViewAsType(source, R.id.tv_add_device, "field 'mTvAddDevice'", TextView.class);
    target.mPbAddDevice = Utils.findRequiredViewAsType(source, R.id.pb_add_device, "field 'mPbAddDevice'", ProgressBar.class);
    target.mIvShopEllipsis = Utils.findRequiredViewAsType(source, R.id.iv_shop_ellipsis, "field 'mIvShopEllipsis'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftApConfigActivity target = this.target;
    // A second unbind throws. Clearing target first makes that check work, and nulling the fields
    // drops the activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSearchDevice = null;
    target.mPbSearchDevice = null;
    target.mTvUdpConnect = null;
    target.mPbUdpConnect = null;
    target.mTvAddDevice = null;
    target.mPbAddDevice = null;
    target.mIvShopEllipsis = null;
  }
}
