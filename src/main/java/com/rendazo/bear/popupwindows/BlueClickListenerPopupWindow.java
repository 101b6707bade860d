package com.rendazo.bear.popupwindows;

import android.content.Context;

import com.rendazo.bear.R;

/**
 * Picks what a double click on the tag does: tv_recording (record) or tv_warning (ring), or
 * tv_cancel. The caller sets the row listeners on getContentView().
 */
public class BlueClickListenerPopupWindow extends GravityPopupWindow {

    public BlueClickListenerPopupWindow(Context context) {
        super(context, R.layout.popup_blue_click_listener);
    }
}
