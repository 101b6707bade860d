/*
 * Assigns MessageFragment's list and its pull-to-refresh layout from the inflated view when
 * constructed, and nulls both again in unbind().
 */
package com.rendazo.bear.fragments.mes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Looks up rv_message and srl_message as the fragment's fields. The lookup fails if either is
 * absent or of another type.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    // Kept so unbind() can reach the fragment; nulling it below makes a repeated unbind() throw.
    this.target = target;

    target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_message, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed view's widgets.
    target.mRvMessage = null;
    target.mSmartRefreshLayout = null;
  }
}
