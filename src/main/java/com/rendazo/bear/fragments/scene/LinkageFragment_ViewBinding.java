/*
 * Fills LinkageFragment's list and refresh layout fields with the views that have those IDs in the
 * inflated layout, and clears them again on unbind. The constructor fails if either view is
 * missing or has the wrong type, and its message names the field.
 */
package com.rendazo.bear.fragments.scene;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LinkageFragment_ViewBinding implements Unbinder {
  private LinkageFragment target;

  @UiThread
  public LinkageFragment_ViewBinding(LinkageFragment target, View source) {
    this.target = target;

    target.mRvLinkage = Utils.findRequiredViewAsType(source, R.id.rv_linkage, "field 'mRvLinkage'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_linkage, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageFragment target = this.target;
    // unbind works once. A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLinkage = null;
    target.mSmartRefreshLayout = null;
  }
}
