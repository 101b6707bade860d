/*
 * Finds the two add buttons in the activity's view tree and routes their clicks to the activity's
 * onViewClicked, failing if either id is missing. The views are kept in fields only so unbind can
 * detach the listeners and drop the references; a second unbind throws.
 */
package com.rendazo.bear.activities.scene;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class AddSceneOrLinkageActivity_ViewBinding implements Unbinder {
  private AddSceneOrLinkageActivity target;

  /**
   * Held so unbind can remove the listener; the activity itself keeps no field for this view.
   */
  private View tvAddScene;

  private View tvAddLinkage;

  @UiThread
  public AddSceneOrLinkageActivity_ViewBinding(AddSceneOrLinkageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSceneOrLinkageActivity_ViewBinding(final AddSceneOrLinkageActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_scene, "method 'onViewClicked'");
    tvAddScene = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, preventing duplicate launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_linkage, "method 'onViewClicked'");
    tvAddLinkage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first means any later call to unbind fails instead of detaching
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvAddScene.setOnClickListener(null);
    tvAddScene = null;
    tvAddLinkage.setOnClickListener(null);
    tvAddLinkage = null;
  }
}
