/*
 * Fills YsPlaybackActivity's view fields from its layout, and sends taps on seven views to its
 * single onClick. unbind undoes both. Each lookup throws if its id is missing, so this runs after
 * the layout is set.
 */
package com.rendazo.bear.activities.indexs.ezvizs;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;
import com.hdl.timeruler.TimeRulerView;

public class YsPlaybackActivity_ViewBinding implements Unbinder {
  private YsPlaybackActivity target;

  private View tvDateView;

  private View ivPlayView;

  private View ivVoiceView;

  private View tvSpeedView;

  private View ivCaptureView;

  private View ivFullScreenView;

  private View tvCancelView;

  @UiThread
  public YsPlaybackActivity_ViewBinding(YsPlaybackActivity target) {
    // Uses the window's decor view as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YsPlaybackActivity_ViewBinding(final YsPlaybackActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of the wrong type, throws an exception naming the field.
    target.mSvEzplay = Utils.findRequiredViewAsType(source, R.id.sv_ezplay, "field 'mSvEzplay'", SurfaceView.class);
    // A view that is both a field and a click target is found once, cast for the field, and kept
    // privately so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    tvDateView = view;
    // The debouncing listener ignores a tap that arrives before the previous tap's re-enable has
    // run on the main thread; the delay spans all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'mIvVoice' and method 'onClick'");
    target.mIvVoice = Utils.castView(view, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvSpeed = Utils.findRequiredViewAsType(source, R.id.rv_speed, "field 'mRvSpeed'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'mTvSpeed' and method 'onClick'");
    target.mTvSpeed = Utils.castView(view, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    tvSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlSpeed = Utils.findRequiredViewAsType(source, R.id.rl_speed, "field 'mRlSpeed'", RelativeLayout.class);
    target.mTrLine = Utils.findRequiredViewAsType(source, R.id.tr_line, "field 'mTrLine'", TimeRulerView.class);
    // Capture is bound for clicks only and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_capture, "method 'onClick'");
    ivCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Full screen reaches onClick, which has no case for this id and falls to default.
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "method 'onClick'");
    ivFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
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
    YsPlaybackActivity target = this.target;
    // A second unbind throws; target is cleared first, so a failure below still counts as unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so it no longer holds the views.
    target.mSvEzplay = null;
    target.mTvDate = null;
    target.mIvPlay = null;
    target.mTvPrompt = null;
    target.mIvVoice = null;
    target.mRvSpeed = null;
    target.mTvSpeed = null;
    target.mRlSpeed = null;
    target.mTrLine = null;

    // Removing each listener stops these views from calling back into the activity.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    tvSpeedView.setOnClickListener(null);
    tvSpeedView = null;
    ivCaptureView.setOnClickListener(null);
    ivCaptureView = null;
    ivFullScreenView.setOnClickListener(null);
    ivFullScreenView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
