/*
 * Connects IndexFragment's annotated fields and its click method to views under a given root. The
 * constructor looks up each required view by id, stores it in the fragment and gives three of the
 * views debouncing click listeners that all call onViewClicked. unbind reverses this once: it
 * nulls the fragment's view fields and removes the listeners.
 */
package com.rendazo.bear.fragments.homes;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as released.
   */
  private IndexFragment target;

  /**
   * Views that received click listeners are kept so that unbind can remove those listeners.
   */
  private View tvUserHomeView;

  private View flSwitchHomeView;

  private View ivMoreView;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    target.mStlViewPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mStlViewPagerTab'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    // findRequiredView throws when the id is missing, and the description string is used in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_user_home, "field 'mTvUserHome' and method 'onViewClicked'");
    target.mTvUserHome = Utils.castView(view, R.id.tv_user_home, "field 'mTvUserHome'", TextView.class);
    tvUserHomeView = view;
    // A DebouncingOnClickListener ignores a click that comes in quick succession after another, so
    // a double tap cannot toggle the panel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvSjx = Utils.findRequiredViewAsType(source, R.id.iv_sjx, "field 'mIvSjx'", ImageView.class);
    target.mRvSwitchHome = Utils.findRequiredViewAsType(source, R.id.rv_popup_home, "field 'mRvSwitchHome'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_switch_home, "field 'mFlSwitchHome' and method 'onViewClicked'");
    target.mFlSwitchHome = Utils.castView(view, R.id.fl_switch_home, "field 'mFlSwitchHome'", FrameLayout.class);
    flSwitchHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_home, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // iv_more is bound only for its click, so it has no field in the fragment.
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
    IndexFragment target = this.target;
    // A second call to unbind fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStlViewPagerTab = null;
    target.mViewPager = null;
    target.mTvUserHome = null;
    target.mIvSjx = null;
    target.mRvSwitchHome = null;
    target.mFlSwitchHome = null;
    target.mSmartRefreshLayout = null;

    // Removing the listeners means the views no longer call into the fragment after unbinding.
    tvUserHomeView.setOnClickListener(null);
    tvUserHomeView = null;
    flSwitchHomeView.setOnClickListener(null);
    flSwitchHomeView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
