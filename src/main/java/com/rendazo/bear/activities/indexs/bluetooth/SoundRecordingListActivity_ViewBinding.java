/*
 * Binds the activity's RecyclerView field by looking up its id in a given view, which defaults to
 * the window's decor view, and clears that field again on unbind.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class SoundRecordingListActivity_ViewBinding implements Unbinder {
  private SoundRecordingListActivity target;

  @UiThread
  public SoundRecordingListActivity_ViewBinding(SoundRecordingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundRecordingListActivity_ViewBinding(SoundRecordingListActivity target, View source) {
    this.target = target;

    target.mRvSoundRecording = Utils.findRequiredViewAsType(source, R.id.rv_sound_recording, "field 'mRvSoundRecording'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundRecordingListActivity target = this.target;
    // A second unbind call throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSoundRecording = null;
  }
}
