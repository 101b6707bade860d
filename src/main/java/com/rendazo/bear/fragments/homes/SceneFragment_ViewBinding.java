/*
 * Sets SceneFragment's tab strip and pager fields from the inflated view and sends the add
 * button's clicks to onViewClicked through a debouncing listener; unbind() reverses both and
 * throws if called twice.
 */
package com.rendazo.bear.fragments.homes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Butter Knife binding for SceneFragment: the tab strip, the pager, and the add button's click.
 */
public class SceneFragment_ViewBinding implements Unbinder {
  private SceneFragment target;

  /**
   * Held only so unbind() can take the listener off the add button.
   */
  private View ivAddView;

  @UiThread
  public SceneFragment_ViewBinding(final SceneFragment target, View source) {
    this.target = target;

    target.mStlViewPagerTab = Utils.findRequiredViewAsType(source, R.id.stl_scene, "field 'mStlViewPagerTab'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_scene, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    ivAddView = view;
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
    SceneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStlViewPagerTab = null;
    // SceneFragment checks mViewPager for null before it builds pages, so a reply that arrives
    // after this point leaves the pager alone.
    target.mViewPager = null;

    ivAddView.setOnClickListener(null);
    ivAddView = null;
  }
}
