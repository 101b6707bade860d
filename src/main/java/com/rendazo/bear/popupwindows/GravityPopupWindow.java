package com.rendazo.bear.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shared base of the app's popups: inflates the given layout as the content view (callers look
 * their rows up through getContentView()), and shows it at the gravity set by setPopupGravity,
 * either on the activity window or against an anchor view.
 */
public class GravityPopupWindow extends PopupWindow {

    private final Context mContext;
    private int mGravity = Gravity.BOTTOM;

    public GravityPopupWindow(Context context, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        setOutsideTouchable(true);
    }

    public void setPopupGravity(int gravity) {
        mGravity = gravity;
    }

    /**
     * Shows the popup on the window of the activity it was built with, e.g. as a bottom sheet.
     */
    public void showPopupWindow() {
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), mGravity, 0, 0);
    }

    /**
     * Shows the popup next to the anchor: above it for Gravity.TOP, below it otherwise.
     */
    public void showPopupWindow(View anchor) {
        if (mGravity == Gravity.TOP) {
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(anchor, 0, -anchor.getHeight() - getContentView().getMeasuredHeight());
        } else {
            showAsDropDown(anchor);
        }
    }
}
