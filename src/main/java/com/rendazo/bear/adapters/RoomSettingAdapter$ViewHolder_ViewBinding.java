/*
 * Connects the device-name TextView and the check-box ImageView of a RoomSettingAdapter.ViewHolder
 * to its row layout, and clears both fields on unbind.
 */
package com.rendazo.bear.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class RoomSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoomSettingAdapter.ViewHolder target;

  @UiThread
  public RoomSettingAdapter$ViewHolder_ViewBinding(RoomSettingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    // findRequiredViewAsType throws if a view is missing or of the wrong type, so
    // item_room_setting must define both ids with these view classes.
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_checkBox, "field 'ivCheckBox'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomSettingAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.ivCheckBox = null;
  }
}
