/*
 * Looks up the two RecyclerViews of DevicesClassifyFragment by id in the inflated view, assigns
 * them to its fields, and clears them again on unbind.
 */
package com.rendazo.bear.fragments.mes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class DevicesClassifyFragment_ViewBinding implements Unbinder {
  private DevicesClassifyFragment target;

  @UiThread
  public DevicesClassifyFragment_ViewBinding(DevicesClassifyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView, and
    // names the field in its message.
    target.mRvClassifyLeft = Utils.findRequiredViewAsType(source, R.id.rv_classify_left, "field 'mRvClassifyLeft'", RecyclerView.class);
    target.mRvClassifyRight = Utils.findRequiredViewAsType(source, R.id.rv_classify_right, "field 'mRvClassifyRight'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesClassifyFragment target = this.target;
    // Nulling target first makes a second unbind fail at once instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvClassifyLeft = null;
    target.mRvClassifyRight = null;
  }
}
