/*
 * ButterKnife binder for DeviceRoomActivity. It binds only the room list, found by ID under the
 * given root, and clears that field on unbind.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class DeviceRoomActivity_ViewBinding implements Unbinder {
  private DeviceRoomActivity target;

  @UiThread
  public DeviceRoomActivity_ViewBinding(DeviceRoomActivity target) {
    // Searches the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceRoomActivity_ViewBinding(DeviceRoomActivity target, View source) {
    this.target = target;

    target.mRvRoomList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvRoomList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceRoomActivity target = this.target;
    // Calling unbind twice throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRoomList = null;
  }
}
