/*
 * Fills the list, progress bar and menu icon fields of GatewayConfigDeviceActivity from its layout
 * and clears them on unbind. Each lookup throws if the id is missing or the view has another
 * class. A second unbind throws because target is already null.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class GatewayConfigDeviceActivity_ViewBinding implements Unbinder {
  private GatewayConfigDeviceActivity target;

  @UiThread
  public GatewayConfigDeviceActivity_ViewBinding(GatewayConfigDeviceActivity target) {
    // Searches the whole window from its decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayConfigDeviceActivity_ViewBinding(GatewayConfigDeviceActivity target, View source) {
    this.target = target;

    target.mRvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'mRvDeviceList'", RecyclerView.class);
    target.mPbSearchDevice = Utils.findRequiredViewAsType(source, R.id.pb_search_device, "field 'mPbSearchDevice'", ProgressBar.class);
    target.mIvMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayConfigDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDeviceList = null;
    target.mPbSearchDevice = null;
    target.mIvMenu = null;
  }
}
