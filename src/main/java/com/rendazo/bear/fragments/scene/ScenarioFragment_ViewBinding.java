/*
 * Fills ScenarioFragment's grid and refresh layout fields with the views that have those IDs in
 * the inflated layout, and clears them again on unbind. The constructor fails if either view is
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

public class ScenarioFragment_ViewBinding implements Unbinder {
  private ScenarioFragment target;

  @UiThread
  public ScenarioFragment_ViewBinding(ScenarioFragment target, View source) {
    this.target = target;

    target.mRvScenario = Utils.findRequiredViewAsType(source, R.id.rv_scenario, "field 'mRvScenario'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_scenario, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenarioFragment target = this.target;
    // unbind works once. A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvScenario = null;
    target.mSmartRefreshLayout = null;
  }
}
