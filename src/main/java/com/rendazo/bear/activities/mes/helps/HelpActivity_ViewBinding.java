/*
 * Wires HelpActivity's four help entries to its onViewClicked handler. The constructor looks up
 * each required view in the given root, keeps a reference to it and sets a debouncing click
 * listener that forwards the clicked view. unbind removes those listeners and drops the
 * references, so it must run only after construction and only once.
 */
package com.rendazo.bear.activities.mes.helps;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View tvDeviceNetworkView;

  private View tvDeviceHelpView;

  private View tvAppHelpView;

  private View tvOrderHelpView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // The one-argument form uses the activity's window decor view as the root, so the content view
    // must already be set, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the string names the handler
    // in that error message.
    view = Utils.findRequiredView(source, R.id.tv_device_network, "method 'onViewClicked'");
    tvDeviceNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_help, "method 'onViewClicked'");
    tvDeviceHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_app_help, "method 'onViewClicked'");
    tvAppHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_help, "method 'onViewClicked'");
    tvOrderHelpView = view;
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
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvDeviceNetworkView.setOnClickListener(null);
    tvDeviceNetworkView = null;
    tvDeviceHelpView.setOnClickListener(null);
    tvDeviceHelpView = null;
    tvAppHelpView.setOnClickListener(null);
    tvAppHelpView = null;
    tvOrderHelpView.setOnClickListener(null);
    tvOrderHelpView = null;
  }
}
