package com.rendazo.bear.popupwindows;

import android.content.Context;
import android.view.ViewGroup;

import com.rendazo.bear.R;

/**
 * Picks the camera's video clarity: tv_ed (smooth), tv_hd (balanced), tv_hdp (high definition).
 * The caller sets the row listeners on getContentView().
 */
public class YsPopupClarity extends GravityPopupWindow {

    public YsPopupClarity(Context context) {
        super(context, R.layout.popup_ys_clarity);
        // A small menu above the clarity icon, not a full-width sheet.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
