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

/**
 * Binds this screen's views and routes clicks on seven views to YsPlaybackActivity.onClick. unbind
 * reverses both.
 */
public class YsPlaybackActivity_ViewBinding implements Unbinder {
  private YsPlaybackActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View view7f0902e1;

  private View view7f09014a;

  private View view7f09015f;

  private View view7f090344;

  private View view7f090126;

  private View view7f090135;

  private View view7f0902d4;

  @UiThread
  public YsPlaybackActivity_ViewBinding(YsPlaybackActivity target) {
    // Looks views up from the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YsPlaybackActivity_ViewBinding(final YsPlaybackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The message names the field
    // or method that needed it.
    target.mSvEzplay = Utils.findRequiredViewAsType(source, R.id.sv_ezplay, "field 'mSvEzplay'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    view7f0902e1 = view;
    // DebouncingOnClickListener drops repeated clicks until the next frame, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    view7f09014a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'mIvVoice' and method 'onClick'");
    target.mIvVoice = Utils.castView(view, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
    view7f09015f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvSpeed = Utils.findRequiredViewAsType(source, R.id.rv_speed, "field 'mRvSpeed'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'mTvSpeed' and method 'onClick'");
    target.mTvSpeed = Utils.castView(view, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    view7f090344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlSpeed = Utils.findRequiredViewAsType(source, R.id.rl_speed, "field 'mRlSpeed'", RelativeLayout.class);
    target.mTrLine = Utils.findRequiredViewAsType(source, R.id.tr_line, "field 'mTrLine'", TimeRulerView.class);
    // iv_capture, iv_full_screen and tv_cancel have no field; they are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.iv_capture, "method 'onClick'");
    view7f090126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "method 'onClick'");
    view7f090135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f0902d4 = view;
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
    // Calling unbind a second time throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvEzplay = null;
    target.mTvDate = null;
    target.mIvPlay = null;
    target.mTvPrompt = null;
    target.mIvVoice = null;
    target.mRvSpeed = null;
    target.mTvSpeed = null;
    target.mRlSpeed = null;
    target.mTrLine = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    view7f0902e1.setOnClickListener(null);
    view7f0902e1 = null;
    view7f09014a.setOnClickListener(null);
    view7f09014a = null;
    view7f09015f.setOnClickListener(null);
    view7f09015f = null;
    view7f090344.setOnClickListener(null);
    view7f090344 = null;
    view7f090126.setOnClickListener(null);
    view7f090126 = null;
    view7f090135.setOnClickListener(null);
    view7f090135 = null;
    view7f0902d4.setOnClickListener(null);
    view7f0902d4 = null;
  }
}
