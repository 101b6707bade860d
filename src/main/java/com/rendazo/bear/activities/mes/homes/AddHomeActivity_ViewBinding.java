/*
 * Binds AddHomeActivity: the constructor fills the activity's address and name fields from the
 * given root and routes clicks on the address row, debounced, to onViewClicked. unbind nulls those
 * fields and the listener, and throws if it is called a second time.
 */
package com.rendazo.bear.activities.mes.homes;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class AddHomeActivity_ViewBinding implements Unbinder {
  private AddHomeActivity target;

  private View llHomeAddressView;

  @UiThread
  public AddHomeActivity_ViewBinding(AddHomeActivity target) {
    // Uses the decor view as the root, so setContentView must run before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddHomeActivity_ViewBinding(final AddHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or if the view is not of the given class.
    target.mTvHomeAddress = Utils.findRequiredViewAsType(source, R.id.tv_home_address, "field 'mTvHomeAddress'", TextView.class);
    target.mEtHomeName = Utils.findRequiredViewAsType(source, R.id.et_home_name, "field 'mEtHomeName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_home_address, "method 'onViewClicked'");
    llHomeAddressView = view;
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
    // The local copy keeps the activity reachable after this.target is nulled, so its bound fields
    // can still be cleared below.
    AddHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHomeAddress = null;
    target.mEtHomeName = null;

    llHomeAddressView.setOnClickListener(null);
    llHomeAddressView = null;
  }
}
