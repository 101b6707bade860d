/*
 * ButterKnife view binder for DeviceDefenseActivity. The constructor looks up the list view and
 * the empty-message view by ID under the given root and assigns them to the activity's fields.
 * unbind clears those fields again.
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

public class DeviceDefenseActivity_ViewBinding implements Unbinder {
  private DeviceDefenseActivity target;

  @UiThread
  public DeviceDefenseActivity_ViewBinding(DeviceDefenseActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDefenseActivity_ViewBinding(DeviceDefenseActivity target, View source) {
    this.target = target;

    target.mRvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvDeviceList'", RecyclerView.class);
    target.mTvMessageNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'mTvMessageNull'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDefenseActivity target = this.target;
    // A second unbind call fails here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDeviceList = null;
    target.mTvMessageNull = null;
  }
}
