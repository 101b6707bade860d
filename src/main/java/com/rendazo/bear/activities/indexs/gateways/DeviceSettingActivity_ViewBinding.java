/*
 * Connects the device settings screen's views to fields of DeviceSettingActivity and routes taps
 * on twelve of them to its single onClick(View). The constructor looks up each id under a root
 * view, stores the found views in the activity's fields, and keeps every clickable view in a field
 * of its own. unbind later uses those fields to detach the listeners, then clears the activity's
 * fields. The constructor must run after the activity's layout is set, and unbind may be called
 * only once.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;
import com.kyleduo.switchbutton.SwitchButton;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets this to null, and that null is how a second
   * unbind is detected.
   */
  private DeviceSettingActivity target;

  /**
   * This and the following View fields hold the clickable views so that unbind can remove their
   * listeners. Five of them, such as llDeviceInfoView, have no matching activity field at all.
   */
  private View tvDefensePropertyView;

  private View llDeviceCityView;

  private View llDeviceVolumeView;

  private View llClickListenerView;

  private View llDeviceWarningView;

  private View llBellRingView;

  private View tvDeleteDeviceView;

  private View llDeviceInfoView;

  private View tvShareGatewayView;

  private View tvInitGatewayView;

  private View tvResetNetworkGatewayView;

  private View llDeviceRoomView;

  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    // Uses the window's decor view as the root, so the whole window is searched. The window must
    // already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // absent from the layout. findRequiredViewAsType also throws when the view is not of the given
    // class.
    target.mIvGatewayIcon = Utils.findRequiredViewAsType(source, R.id.iv_gateway_icon, "field 'mIvGatewayIcon'", ImageView.class);
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    // A view that is both a field and a click target is found once and then cast. That way the
    // same instance gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_defense_property, "field 'mTvDefenseProperty' and method 'onClick'");
    target.mTvDefenseProperty = Utils.castView(view, R.id.tv_defense_property, "field 'mTvDefenseProperty'", TextView.class);
    tvDefensePropertyView = view;
    // DebouncingOnClickListener forwards a tap to doClick only while a shared enabled flag is set,
    // and it resets that flag by posting to the main thread. Until the reset runs, a second tap on
    // any bound view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners call the same target.onClick with the tapped view.
        target.onClick(p0);
      }
    });
    target.mTvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'mTvRoom'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mTvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'mTvVolume'", TextView.class);
    // mSbPlayer, mTvRoom and the other find-only views get no listener from this class.
    target.mSbPlayer = Utils.findRequiredViewAsType(source, R.id.sb_player, "field 'mSbPlayer'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.ll_device_city, "field 'mllCity' and method 'onClick'");
    target.mllCity = Utils.castView(view, R.id.ll_device_city, "field 'mllCity'", LinearLayout.class);
    llDeviceCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_volume, "field 'mLlVolume' and method 'onClick'");
    target.mLlVolume = Utils.castView(view, R.id.ll_device_volume, "field 'mLlVolume'", LinearLayout.class);
    llDeviceVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlPlayer = Utils.findRequiredViewAsType(source, R.id.ll_device_player, "field 'mLlPlayer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_click_listener, "field 'mLLClickListener' and method 'onClick'");
    target.mLLClickListener = Utils.castView(view, R.id.ll_click_listener, "field 'mLLClickListener'", LinearLayout.class);
    llClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_warning, "field 'mLlDeviceWarning' and method 'onClick'");
    target.mLlDeviceWarning = Utils.castView(view, R.id.ll_device_warning, "field 'mLlDeviceWarning'", LinearLayout.class);
    llDeviceWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bell_ring, "field 'mLlBellRing' and method 'onClick'");
    target.mLlBellRing = Utils.castView(view, R.id.ll_bell_ring, "field 'mLlBellRing'", LinearLayout.class);
    llBellRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvBellRing = Utils.findRequiredViewAsType(source, R.id.tv_bell_ring, "field 'mTvBellRing'", TextView.class);
    target.mTvBlueWarning = Utils.findRequiredViewAsType(source, R.id.tv_blue_warning, "field 'mTvBlueWarning'", TextView.class);
    target.mTvClickType = Utils.findRequiredViewAsType(source, R.id.tv_click_type, "field 'mTvClickType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_device, "field 'tvDeleteDevice' and method 'onClick'");
    target.tvDeleteDevice = Utils.castView(view, R.id.tv_delete_device, "field 'tvDeleteDevice'", TextView.class);
    tvDeleteDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are bound for clicks only, with no activity field, so the view fields
    // of this class are what unbind uses to reach them.
    view = Utils.findRequiredView(source, R.id.ll_device_info, "method 'onClick'");
    llDeviceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_gateway, "method 'onClick'");
    tvShareGatewayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_init_gateway, "method 'onClick'");
    tvInitGatewayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_network_gateway, "method 'onClick'");
    tvResetNetworkGatewayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_room, "method 'onClick'");
    llDeviceRoomView = view;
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
    // Copies target to a local and nulls the field first, so a second call throws instead of
    // touching the fields again.
    DeviceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields means the activity no longer holds these views after
    // unbinding.
    target.mIvGatewayIcon = null;
    target.mTvDeviceName = null;
    target.mTvDefenseProperty = null;
    target.mTvRoom = null;
    target.mTvCity = null;
    target.mTvVolume = null;
    target.mSbPlayer = null;
    target.mllCity = null;
    target.mLlVolume = null;
    target.mLlPlayer = null;
    target.mLLClickListener = null;
    target.mLlDeviceWarning = null;
    target.mLlBellRing = null;
    target.mTvBellRing = null;
    target.mTvBlueWarning = null;
    target.mTvClickType = null;
    target.tvDeleteDevice = null;

    // Each anonymous listener captures target. Removing the listener drops that reference, so the
    // views no longer point back at the activity.
    tvDefensePropertyView.setOnClickListener(null);
    tvDefensePropertyView = null;
    llDeviceCityView.setOnClickListener(null);
    llDeviceCityView = null;
    llDeviceVolumeView.setOnClickListener(null);
    llDeviceVolumeView = null;
    llClickListenerView.setOnClickListener(null);
    llClickListenerView = null;
    llDeviceWarningView.setOnClickListener(null);
    llDeviceWarningView = null;
    llBellRingView.setOnClickListener(null);
    llBellRingView = null;
    tvDeleteDeviceView.setOnClickListener(null);
    tvDeleteDeviceView = null;
    llDeviceInfoView.setOnClickListener(null);
    llDeviceInfoView = null;
    tvShareGatewayView.setOnClickListener(null);
    tvShareGatewayView = null;
    tvInitGatewayView.setOnClickListener(null);
    tvInitGatewayView = null;
    tvResetNetworkGatewayView.setOnClickListener(null);
    tvResetNetworkGatewayView = null;
    llDeviceRoomView.setOnClickListener(null);
    llDeviceRoomView = null;
  }
}
