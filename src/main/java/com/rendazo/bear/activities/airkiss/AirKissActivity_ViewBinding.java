/*
 * Connects AirKissActivity's annotated fields and click handler to views in its layout, and undoes
 * that on unbind. The constructor looks up each view by id, failing if one is missing or has the
 * wrong type. Clicks on tv_next go through a debouncing listener to onViewClicked. unbind nulls
 * the fields and removes the listener.
 */
package com.rendazo.bear.activities.airkiss;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class AirKissActivity_ViewBinding implements Unbinder {
  private AirKissActivity target;

  private View tvNextView;

  @UiThread
  public AirKissActivity_ViewBinding(AirKissActivity target) {
    // Looks views up from the window's decor view, so the activity must already have called
    // setContentView, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirKissActivity_ViewBinding(final AirKissActivity target, View source) {
    this.target = target;

    View view;
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    target.mEtWifiPassword = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'mEtWifiPassword'", EditText.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AirKissActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind finds null and throws instead of touching
    // the activity again.
    this.target = null;

    target.mTvWifiName = null;
    target.mEtWifiPassword = null;
    target.mIvBack = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
