/*
 * Attaches SoundRecordingActivity's chronometer field and both click handlers by id, sending each
 * button's clicks through a debouncing listener to onClick. unbind reverses this once by clearing
 * the field and removing both listeners, and a second call throws.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.view.View;
import android.widget.Chronometer;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class SoundRecordingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private SoundRecordingActivity target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View ivRecordingView;
  private View ivSoundListView;

  @UiThread
  public SoundRecordingActivity_ViewBinding(SoundRecordingActivity target) {
    // Looks up views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundRecordingActivity_ViewBinding(final SoundRecordingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the layout lacks the chronometer id.
    target.mChronometerTime = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'mChronometerTime'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.iv_recording, "method 'onClick'");
    ivRecordingView = view;
    // Debounced so a double tap on record posts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sound_list, "method 'onClick'");
    ivSoundListView = view;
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
    SoundRecordingActivity target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChronometerTime = null;

    // Listeners are removed so the buttons no longer call into the destroyed activity.
    ivRecordingView.setOnClickListener(null);
    ivRecordingView = null;
    ivSoundListView.setOnClickListener(null);
    ivSoundListView = null;
  }
}
