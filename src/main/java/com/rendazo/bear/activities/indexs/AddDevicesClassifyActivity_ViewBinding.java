/*
 * Connects AddDevicesClassifyActivity to its layout. The constructor fills the tab strip and pager
 * fields and sends clicks on the back and more views to onViewClicked. unbind undoes all of this
 * and may be called only once.
 */
package com.rendazo.bear.activities.indexs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class AddDevicesClassifyActivity_ViewBinding implements Unbinder {
    private AddDevicesClassifyActivity target;

    private View ivBackView;
    private View ivMoreView;

    @UiThread
    public AddDevicesClassifyActivity_ViewBinding(AddDevicesClassifyActivity target) {
        // Uses the window's decor view as the root for every view lookup, so the activity's
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddDevicesClassifyActivity_ViewBinding(final AddDevicesClassifyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout change fails here rather than later.
        target.mStlViewPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mStlViewPagerTab'", SmartTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        // DebouncingOnClickListener collapses rapid repeated taps, so one burst of clicks reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
        ivMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDevicesClassifyActivity target = this.target;
        // A second unbind throws because target was cleared to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStlViewPagerTab = null;
        target.mViewPager = null;

        // Removing the listeners drops their references to the activity, which is needed before
        // the views are released.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivMoreView.setOnClickListener(null);
        ivMoreView = null;
    }
}
