/*
 * Wires a GatewayActivity to its layout. Each view field the activity reads is looked up by id
 * under a root view and assigned, and seven views get listeners that forward clicks to the
 * activity's single onClick. Lookups throw if an id is missing or the view has the wrong type, so
 * a layout that lacks any of these views fails as soon as it is bound. unbind clears the fields
 * and listeners and may run only once.
 */
package com.rendazo.bear.activities.indexs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;
import com.rendazo.bear.views.WaveView;

public class GatewayActivity_ViewBinding implements Unbinder {
  private GatewayActivity target;

  /**
   * These seven fields exist only so unbind can remove the click listeners; four of those views
   * (relevance, add-device, menu and background) have no field in the activity.
   */
  private View tvCloseView;

  private View tvMessageView;

  private View llRelevanceDeviceView;

  private View llAddDeviceView;

  private View ivMenuView;

  private View ivBgView;

  private View tvMessageCloseView;

  @UiThread
  public GatewayActivity_ViewBinding(GatewayActivity target) {
    // The window's decor view is the root, so every id is searched for in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayActivity_ViewBinding(final GatewayActivity target, View source) {
    this.target = target;

    View view;
    target.mRvGatewayItem = Utils.findRequiredViewAsType(source, R.id.rv_gateway_item, "field 'mRvGatewayItem'", RecyclerView.class);
    // tv_close and tv_message are both fields and click targets, so each is found once, then cast
    // to TextView for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onClick'");
    target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
    tvCloseView = view;
    // The debouncing listener ignores further clicks until the main thread has run its queued
    // re-enable step, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mClDialogDevice = Utils.findRequiredViewAsType(source, R.id.cl_dialog_device, "field 'mClDialogDevice'", ConstraintLayout.class);
    target.mLlGatewayDevice = Utils.findRequiredViewAsType(source, R.id.ll_dialog_device, "field 'mLlGatewayDevice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'mTvMessage' and method 'onClick'");
    target.mTvMessage = Utils.castView(view, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    tvMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", RecyclerView.class);
    target.mTvMessageNull = Utils.findRequiredViewAsType(source, R.id.tv_message_null, "field 'mTvMessageNull'", TextView.class);
    target.mClRoom = Utils.findRequiredViewAsType(source, R.id.cl_room, "field 'mClRoom'", ConstraintLayout.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", WaveView.class);
    target.mRvDialogMessage = Utils.findRequiredViewAsType(source, R.id.rv_dialog_message, "field 'mRvDialogMessage'", RecyclerView.class);
    target.mClDialogMessage = Utils.findRequiredViewAsType(source, R.id.cl_dialog_message, "field 'mClDialogMessage'", ConstraintLayout.class);
    target.mLLDialogMessage = Utils.findRequiredViewAsType(source, R.id.ll_dialog_message, "field 'mLLDialogMessage'", LinearLayout.class);
    // From here on only listeners are bound; these views are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.ll_relevance_device, "method 'onClick'");
    llRelevanceDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_device, "method 'onClick'");
    llAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg, "method 'onClick'");
    ivBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message_close, "method 'onClick'");
    tvMessageCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayActivity target = this.target;
    // A second call finds target null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so code that touches them
    // after unbind finds null.
    target.mRvGatewayItem = null;
    target.mTvClose = null;
    target.mClDialogDevice = null;
    target.mLlGatewayDevice = null;
    target.mTvMessage = null;
    target.mRvMessage = null;
    target.mTvMessageNull = null;
    target.mClRoom = null;
    target.mWaveView = null;
    target.mRvDialogMessage = null;
    target.mClDialogMessage = null;
    target.mLLDialogMessage = null;

    // Each listener is removed before its view reference is dropped; the anonymous listeners hold
    // the activity, so clearing them stops any later click from reaching it.
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    tvMessageView.setOnClickListener(null);
    tvMessageView = null;
    llRelevanceDeviceView.setOnClickListener(null);
    llRelevanceDeviceView = null;
    llAddDeviceView.setOnClickListener(null);
    llAddDeviceView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    ivBgView.setOnClickListener(null);
    ivBgView = null;
    tvMessageCloseView.setOnClickListener(null);
    tvMessageCloseView = null;
  }
}
