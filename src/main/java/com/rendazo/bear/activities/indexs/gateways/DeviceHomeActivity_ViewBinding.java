/*
 * ButterKnife binder for DeviceHomeActivity. It assigns the list view and empty-message view found
 * by ID under a root view to the activity's fields, and sets them to null on unbind.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class DeviceHomeActivity_ViewBinding implements Unbinder {
  private DeviceHomeActivity target;

  @UiThread
  public DeviceHomeActivity_ViewBinding(DeviceHomeActivity target) {
    // Uses the window's decor view as the search root by default.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceHomeActivity_ViewBinding(DeviceHomeActivity target, View source) {
    this.target = target;

    target.mRvHome = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvHome'", RecyclerView.class);
    target.mTvNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'mTvNull'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceHomeActivity target = this.target;
    // Guards against unbinding twice. The target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHome = null;
    target.mTvNull = null;
  }
}
