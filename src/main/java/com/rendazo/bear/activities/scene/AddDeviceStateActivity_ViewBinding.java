/*
 * Assigns AddDeviceStateActivity's SmartTabLayout and ViewPager from the inflated layout by id,
 * and sets both to null in unbind. The binding holds the activity until unbind, which may run only
 * once: a second call finds target null and throws.
 */
package com.rendazo.bear.activities.scene;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.rendazo.bear.R;

/**
 * Binds AddDeviceStateActivity's tab strip and the pager it drives.
 */
public class AddDeviceStateActivity_ViewBinding implements Unbinder {
    private AddDeviceStateActivity target;

    @UiThread
    public AddDeviceStateActivity_ViewBinding(AddDeviceStateActivity target) {
        // Uses the window's decor view as the root, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddDeviceStateActivity_ViewBinding(AddDeviceStateActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has another type, so the layout must
        // contain both views.
        target.mStlViewPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mStlViewPagerTab'", SmartTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDeviceStateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStlViewPagerTab = null;
        target.mViewPager = null;
    }
}
