/*
 * Fills AddSceneLinakgeFragment's device grid and refresh layout fields with the views that have
 * those IDs in the inflated layout, and clears them again on unbind. The constructor fails if
 * either view is missing or has the wrong type, and its message names the field.
 */
package com.rendazo.bear.fragments.scene;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddSceneLinakgeFragment_ViewBinding implements Unbinder {
  private AddSceneLinakgeFragment target;

  @UiThread
  public AddSceneLinakgeFragment_ViewBinding(AddSceneLinakgeFragment target, View source) {
    this.target = target;

    target.mRvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'mRvDeviceList'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_device, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSceneLinakgeFragment target = this.target;
    // unbind works once. A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDeviceList = null;
    target.mSmartRefreshLayout = null;
  }
}
