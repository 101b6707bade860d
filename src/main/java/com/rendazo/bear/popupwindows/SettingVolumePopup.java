package com.rendazo.bear.popupwindows;

import android.content.Context;

import com.rendazo.bear.R;

/**
 * Picks the device volume: tv_high, tv_middle, tv_low, or tv_cancel. The caller sets the row
 * listeners on getContentView().
 */
public class SettingVolumePopup extends GravityPopupWindow {

    public SettingVolumePopup(Context context) {
        super(context, R.layout.popup_setting_volume);
    }
}
