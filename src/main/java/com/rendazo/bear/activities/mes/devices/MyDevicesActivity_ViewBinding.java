/*
 * Binds the device name view and routes clicks on the delete view to onViewClicked, keeping that
 * view so unbind can detach the listener.
 */
package com.rendazo.bear.activities.mes.devices;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class MyDevicesActivity_ViewBinding implements Unbinder {
  private MyDevicesActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View viewDeleteDevice;

  @UiThread
  public MyDevicesActivity_ViewBinding(MyDevicesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDevicesActivity_ViewBinding(final MyDevicesActivity target, View source) {
    this.target = target;

    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_delete_device, "method 'onViewClicked'");
    viewDeleteDevice = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDevicesActivity target = this.target;
    // Calling unbind twice throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDeviceName = null;

    // Detaching the listener stops it from holding a reference to the activity after unbind.
    viewDeleteDevice.setOnClickListener(null);
    viewDeleteDevice = null;
  }
}
