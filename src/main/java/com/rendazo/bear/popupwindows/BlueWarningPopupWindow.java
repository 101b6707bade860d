package com.rendazo.bear.popupwindows;

import android.content.Context;

import com.rendazo.bear.R;

/**
 * Picks the alarm mode: tag only, phone only, neither, or both (tv_blue_warning, tv_phone_warning,
 * tv_blue_phone_nowarning, tv_blue_phone_warning), or tv_cancel. The caller sets the row listeners
 * on getContentView().
 */
public class BlueWarningPopupWindow extends GravityPopupWindow {

    public BlueWarningPopupWindow(Context context) {
        super(context, R.layout.popup_blue_warning);
    }
}
