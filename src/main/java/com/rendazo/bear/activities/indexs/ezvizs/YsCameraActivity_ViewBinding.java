/*
 * Binds the camera screen's views to the activity's fields and routes clicks on seven of them to
 * onViewClicked. The constructor finds each required view by id; the clickable ones are also kept
 * in fields of this class, so unbind can detach their listeners. unbind clears the activity's
 * fields and these references, and a second call throws.
 */
package com.rendazo.bear.activities.indexs.ezvizs;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class YsCameraActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private YsCameraActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View ivFullScreenView;

  private View ivMicrophoneView;

  private View ivClarityView;

  private View ivCaptureView;

  private View ivPlaybackView;

  private View ivSoundView;

  private View ivPhotographyView;

  @UiThread
  public YsCameraActivity_ViewBinding(YsCameraActivity target) {
    // Uses the activity's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YsCameraActivity_ViewBinding(final YsCameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given type; the
    // quoted text names the field in that error.
    target.mRealPlaySv = Utils.findRequiredViewAsType(source, R.id.sv_ezplay, "field 'mRealPlaySv'", SurfaceView.class);
    target.mRlFragment = Utils.findRequiredViewAsType(source, R.id.rl_fragment, "field 'mRlFragment'", RelativeLayout.class);
    target.mRgBottom = Utils.findRequiredViewAsType(source, R.id.rg_bottom, "field 'mRgBottom'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_microphone, "field 'mIvMicrophone' and method 'onViewClicked'");
    target.mIvMicrophone = Utils.castView(view, R.id.iv_microphone, "field 'mIvMicrophone'", ImageView.class);
    ivMicrophoneView = view;
    // The debouncing listener drops rapid repeat taps; all seven buttons call the same
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMicroPhone = Utils.findRequiredViewAsType(source, R.id.tv_microphone, "field 'mTvMicroPhone'", TextView.class);
    target.mLlRec = Utils.findRequiredViewAsType(source, R.id.ll_rec, "field 'mLlRec'", LinearLayout.class);
    target.mChRec = Utils.findRequiredViewAsType(source, R.id.ch_rec, "field 'mChRec'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.iv_sound, "field 'mIvVoice' and method 'onViewClicked'");
    target.mIvVoice = Utils.castView(view, R.id.iv_sound, "field 'mIvVoice'", ImageView.class);
    ivSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlSurface = Utils.findRequiredViewAsType(source, R.id.rl_surface, "field 'mRlSurface'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clarity, "field 'mIvClarity' and method 'onViewClicked'");
    target.mIvClarity = Utils.castView(view, R.id.iv_clarity, "field 'mIvClarity'", ImageView.class);
    ivClarityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Capture, record, playback and full screen get no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.iv_capture, "method 'onViewClicked'");
    ivCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photography, "method 'onViewClicked'");
    ivPhotographyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_playback, "method 'onViewClicked'");
    ivPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "method 'onViewClicked'");
    ivFullScreenView = view;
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
    YsCameraActivity target = this.target;
    // Unbinding twice throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRealPlaySv = null;
    target.mRlFragment = null;
    target.mRgBottom = null;
    target.mIvMicrophone = null;
    target.mTvMicroPhone = null;
    target.mLlRec = null;
    target.mChRec = null;
    target.mIvVoice = null;
    target.mRlSurface = null;
    target.mIvClarity = null;

    // Removing the listeners stops the views from holding the activity through the click
    // callbacks.
    ivMicrophoneView.setOnClickListener(null);
    ivMicrophoneView = null;
    ivSoundView.setOnClickListener(null);
    ivSoundView = null;
    ivClarityView.setOnClickListener(null);
    ivClarityView = null;
    ivCaptureView.setOnClickListener(null);
    ivCaptureView = null;
    ivPhotographyView.setOnClickListener(null);
    ivPhotographyView = null;
    ivPlaybackView.setOnClickListener(null);
    ivPlaybackView = null;
    ivFullScreenView.setOnClickListener(null);
    ivFullScreenView = null;
  }
}
