/*
 * Binds the preview frame and the two recording text views of TopRecordPlayVideoFragment after the
 * base player binding, and clears them on unbind.
 */
package com.obralix.karaoke.ui.player_video.record;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obralix.karaoke.ui.player_video.top_play.TopPlayFragment_ViewBinding;
import com.obralix.karaokepro.R;

public class TopRecordPlayVideoFragment_ViewBinding extends TopPlayFragment_ViewBinding {
  private TopRecordPlayVideoFragment target;

  public TopRecordPlayVideoFragment_ViewBinding(TopRecordPlayVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the layout lacks that id.
    target.cameraPreviewLayout = Utils.findRequiredViewAsType(source, R.id.layout_camera_preview, "field 'cameraPreviewLayout'", FrameLayout.class);
    target.textRecording = Utils.findRequiredViewAsType(source, R.id.textRecording, "field 'textRecording'", TextView.class);
    target.tvPreparing = Utils.findRequiredViewAsType(source, R.id.tv_preparing, "field 'tvPreparing'", TextView.class);
  }

  @Override
  public void unbind() {
    TopRecordPlayVideoFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraPreviewLayout = null;
    target.textRecording = null;
    target.tvPreparing = null;

    // Base fields are cleared after this class's own fields.
    super.unbind();
  }
}
