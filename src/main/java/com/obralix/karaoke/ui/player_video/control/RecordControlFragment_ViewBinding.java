/*
 * Binds both volume dials, the play button and the wave view into the fragment's fields, and
 * attaches click listeners to the play button and the root view. Setting a click listener makes
 * the root clickable, so taps on empty parts of the panel are consumed by fakeClick instead of
 * reaching views behind it. unbind clears the fields and listeners and may run only once.
 */
package com.obralix.karaoke.ui.player_video.control;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.karaoke.ui.base.BaseFragment_ViewBinding;
import com.obralix.karaoke.ui.custom.CircularSeekBar;
import com.obralix.karaoke.ui.custom.WaveView;
import com.obralix.karaokepro.R;

public class RecordControlFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RecordControlFragment target;

  private View mainView;

  private View tvPlayView;

  public RecordControlFragment_ViewBinding(final RecordControlFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The dials are bound as fields only, and the fragment sets their seek listeners itself in
    // setupViews.
    target.btnVolumeMic = Utils.findRequiredViewAsType(source, R.id.btnVolumeMic, "field 'btnVolumeMic'", CircularSeekBar.class);
    target.btnVolumeMusic = Utils.findRequiredViewAsType(source, R.id.btnVolumeMusic, "field 'btnVolumeMusic'", CircularSeekBar.class);
    view = Utils.findRequiredView(source, R.id.tvPlay, "field 'tvPlay' and method 'OnClick'");
    target.tvPlay = Utils.castView(view, R.id.tvPlay, "field 'tvPlay'", ImageButton.class);
    tvPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.wave = Utils.findRequiredViewAsType(source, R.id.wave, "field 'wave'", WaveView.class);
    view = Utils.findRequiredView(source, R.id.main, "method 'fakeClick'");
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecordControlFragment target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVolumeMic = null;
    target.btnVolumeMusic = null;
    target.tvPlay = null;
    target.wave = null;

    // Only the views given click listeners here are kept, and only those are reset.
    tvPlayView.setOnClickListener(null);
    tvPlayView = null;
    mainView.setOnClickListener(null);
    mainView = null;

    super.unbind();
  }
}
