package com.rendazo.bear.popupwindows;

import android.content.Context;

import com.rendazo.bear.R;

/**
 * Bottom sheet listing the tag's recent locations (rv_blue_gps_list) with a close row (tv_close).
 * The caller sets the row listeners on getContentView().
 */
public class BlueGpsAddressPopup extends GravityPopupWindow {

    public BlueGpsAddressPopup(Context context) {
        super(context, R.layout.popup_blue_gps_address);
    }
}
