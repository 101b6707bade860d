/*
 * Binds MainActivity's radio group and bar image to the views with IDs rg_bottom and iv_bar,
 * failing when either is missing or of another type, and clears both fields on unbind.
 */
package com.rendazo.bear.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity mainActivity) {
        // Searches from the window's decor view, so the content view must be set before binding.
        this(mainActivity, mainActivity.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        this.target = mainActivity;
        mainActivity.mRgNavigator = Utils.findRequiredViewAsType(view, R.id.rg_bottom, "field 'mRgNavigator'", RadioGroup.class);
        mainActivity.mIvBar = Utils.findRequiredViewAsType(view, R.id.iv_bar, "field 'mIvBar'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity mainActivity = this.target;
        // A second unbind throws, since the first one nulls target.
        if (mainActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        mainActivity.mRgNavigator = null;
        mainActivity.mIvBar = null;
    }
}
