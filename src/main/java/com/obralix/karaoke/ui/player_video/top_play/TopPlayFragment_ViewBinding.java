/*
 * Wires the player views into a TopPlayFragment after the base binding has bound its own, and
 * clears them again on unbind. Every lookup is required, so a layout that lacks one of these ids
 * fails as soon as the binding is created rather than later with a null field.
 */
package com.obralix.karaoke.ui.player_video.top_play;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obralix.karaoke.ui.base.BaseFragment_ViewBinding;
import com.obralix.karaoke.ui.custom.AutoFitTextureView;
import com.obralix.karaokepro.R;

/**
 * Binds the player views. The record players' bindings extend this one, so their layouts need
 * these ids as well.
 */
public class TopPlayFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TopPlayFragment target;

  public TopPlayFragment_ViewBinding(TopPlayFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.videoSurface, "field 'mVideoSurface'", AutoFitTextureView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvCountStart = Utils.findRequiredViewAsType(source, R.id.tv_count_start, "field 'tvCountStart'", TextView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.keepView, "field 'player'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TopPlayFragment target = this.target;
    // unbind may run only once per binding: target is nulled first, so a second call throws, and
    // this class's fields are cleared before super.unbind releases the base ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoSurface = null;
    target.mLoadingView = null;
    target.ivAvatar = null;
    target.tvCountStart = null;
    target.player = null;

    super.unbind();
  }
}
