/*
 * Binds the two recording views of TopRecordPlayFragment on top of the base player binding and
 * clears them on unbind, which may run only once.
 */
package com.obralix.karaoke.ui.player_video.record;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obralix.karaoke.ui.player_video.top_play.TopPlayFragment_ViewBinding;
import com.obralix.karaokepro.R;

public class TopRecordPlayFragment_ViewBinding extends TopPlayFragment_ViewBinding {
  private TopRecordPlayFragment target;

  public TopRecordPlayFragment_ViewBinding(TopRecordPlayFragment target, View source) {
    super(target, source);

    this.target = target;

    // super runs first, so the base binding's fields are set before these.
    target.textRecording = Utils.findRequiredViewAsType(source, R.id.textRecording, "field 'textRecording'", TextView.class);
    target.tvPreparing = Utils.findRequiredViewAsType(source, R.id.tv_preparing, "field 'tvPreparing'", TextView.class);
  }

  @Override
  public void unbind() {
    TopRecordPlayFragment target = this.target;
    // A second unbind throws, since target is cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRecording = null;
    target.tvPreparing = null;

    super.unbind();
  }
}
