/*
 * Finds the fragment's views by id, stores the play button and wave view in its fields, and routes
 * clicks from the play button and both record buttons to its OnClick method. unbind reverses all
 * of this and may run only once.
 */
package com.obralix.karaoke.ui.player_video.control;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.karaoke.ui.base.BaseFragment_ViewBinding;
import com.obralix.karaoke.ui.custom.WaveView;
import com.obralix.karaokepro.R;

public class PlayerControlFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PlayerControlFragment target;

  private View tvPlayView;

  private View btnRecordAudioView;

  private View btnRecordVideoView;

  public PlayerControlFragment_ViewBinding(final PlayerControlFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and its message uses the
    // description string.
    view = Utils.findRequiredView(source, R.id.tvPlay, "field 'tvPlay' and method 'OnClick'");
    // This view is both a field and a click source, so it is also kept in tvPlayView for unbind.
    target.tvPlay = Utils.castView(view, R.id.tvPlay, "field 'tvPlay'", ImageButton.class);
    tvPlayView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.wave = Utils.findRequiredViewAsType(source, R.id.wave, "field 'wave'", WaveView.class);
    // The record buttons have no field, only a listener, so only the local reference is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btnRecordAudio, "method 'OnClick'");
    btnRecordAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecordVideo, "method 'OnClick'");
    btnRecordVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlayerControlFragment target = this.target;
    // target is cleared first, so a second unbind fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlay = null;
    target.wave = null;

    // Listeners are removed so the views no longer point back at the fragment.
    tvPlayView.setOnClickListener(null);
    tvPlayView = null;
    btnRecordAudioView.setOnClickListener(null);
    btnRecordAudioView = null;
    btnRecordVideoView.setOnClickListener(null);
    btnRecordVideoView = null;

    super.unbind();
  }
}
