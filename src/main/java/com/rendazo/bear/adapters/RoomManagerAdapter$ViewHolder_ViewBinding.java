/*
 * Connects the two TextView fields of a RoomManagerAdapter.ViewHolder to views in its row layout,
 * and clears them again on unbind.
 */
package com.rendazo.bear.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class RoomManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoomManagerAdapter.ViewHolder target;

  @UiThread
  public RoomManagerAdapter$ViewHolder_ViewBinding(RoomManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the row or is not a TextView, so
    // item_room_manager must define both.
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.tvDeviceNumber = Utils.findRequiredViewAsType(source, R.id.tv_device_number, "field 'tvDeviceNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomManagerAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRoomName = null;
    target.tvDeviceNumber = null;
  }
}
