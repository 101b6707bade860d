/*
 * Attaches BluetoothActivity's view fields and click handlers to the layout by id, and detaches
 * them again. The constructor looks up each required view, stores it in the activity field or in a
 * local field, and wraps its clicks in a debouncing listener that calls the activity's onClick.
 * The disconnect button calls onClick and then onViewClicked. unbind clears the activity fields
 * and every listener and may run only once.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class BluetoothActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private BluetoothActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners.
   */
  private View tvCallView;
  private View tvAddressView;
  private View tvDisconnectView;
  private View llCameraView;
  private View llSoundRecordingView;
  private View llAddressListView;
  private View ivMenuView;

  @UiThread
  public BluetoothActivity_ViewBinding(BluetoothActivity target) {
    // Uses the window's decor view as the lookup root, so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothActivity_ViewBinding(final BluetoothActivity target, View source) {
    this.target = target;

    View view;
    // A missing id stops binding with an exception whose text names the field and method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'mTvCall' and method 'onClick'");
    target.mTvCall = Utils.castView(view, R.id.tv_call, "field 'mTvCall'", TextView.class);
    tvCallView = view;
    // The debouncing listener drops extra clicks that arrive before the first one has been
    // handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'onClick'");
    target.mTvAddress = Utils.castView(view, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.mTvBlueState = Utils.findRequiredViewAsType(source, R.id.tv_blue_state, "field 'mTvBlueState'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", Button.class);
    view = Utils.findRequiredView(source, R.id.tv_disconnect, "field 'tvDisconnect', method 'onClick', and method 'onViewClicked'");
    target.tvDisconnect = Utils.castView(view, R.id.tv_disconnect, "field 'tvDisconnect'", Button.class);
    tvDisconnectView = view;
    // Both bound methods run for this view, onClick first and then onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked();
      }
    });
    // Layouts bound only for clicks have no activity field; the view is kept only so unbind can
    // clear it.
    view = Utils.findRequiredView(source, R.id.ll_camera, "method 'onClick'");
    llCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sound_recording, "method 'onClick'");
    llSoundRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address_list, "method 'onClick'");
    llAddressListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothActivity target = this.target;
    // A second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's references lets the views be collected even if the activity object
    // lives on.
    target.mTvCall = null;
    target.mTvAddress = null;
    target.mTvBlueState = null;
    target.tvBattery = null;
    target.tvDisconnect = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    tvCallView.setOnClickListener(null);
    tvCallView = null;
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    tvDisconnectView.setOnClickListener(null);
    tvDisconnectView = null;
    llCameraView.setOnClickListener(null);
    llCameraView = null;
    llSoundRecordingView.setOnClickListener(null);
    llSoundRecordingView = null;
    llAddressListView.setOnClickListener(null);
    llAddressListView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
  }
}
