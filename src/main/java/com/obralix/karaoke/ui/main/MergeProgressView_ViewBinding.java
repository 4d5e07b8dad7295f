/*
 * Binds MergeProgressView's video and audio progress text views from the inflated layout, and
 * unbind clears them again. ButterKnife.bind in MergeProgressView.initView returns an instance of
 * it as the Unbinder.
 */
package com.obralix.karaoke.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public class MergeProgressView_ViewBinding implements Unbinder {
  private MergeProgressView target;

  public MergeProgressView_ViewBinding(MergeProgressView target, View source) {
    this.target = target;

    target.tvVideoProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_progress, "field 'tvVideoProgress'", TextView.class);
    target.tvAudioProgress = Utils.findRequiredViewAsType(source, R.id.tv_audio_progress, "field 'tvAudioProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    MergeProgressView target = this.target;
    // Unbinding twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoProgress = null;
    target.tvAudioProgress = null;
  }
}
