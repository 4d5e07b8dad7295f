/*
 * Connects a PrepareFragment to its inflated layout. The constructor looks up each required view
 * by id, stores six of them in the fragment's fields, and routes clicks on five views to the
 * fragment's OnClick. Every view given a listener is also kept in a field here so unbind can
 * remove the listener. unbind reverses every assignment and may run only once; a second call
 * throws.
 */
package com.obralix.karaoke.ui.player_video.prepare;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.karaoke.ui.base.BaseFragment_ViewBinding;
import com.obralix.karaokepro.R;

public class PrepareFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private PrepareFragment target;

  private View viewClose;

  private View viewRecordAudio;

  private View viewRecordVideo;

  private View viewPlay;

  private View viewCameraSwitch;

  public PrepareFragment_ViewBinding(final PrepareFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the layout lacks the id, so a missing
    // view surfaces at bind time.
    target.cameraPreviewLayout = Utils.findRequiredViewAsType(source, R.id.layout_camera_preview, "field 'cameraPreviewLayout'", FrameLayout.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    // Looked up untyped first, so the same view can both be cast into the field and receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btnRecordVideo, "field 'btnRecordVideo' and method 'OnClick'");
    target.btnRecordVideo = Utils.castView(view, R.id.btnRecordVideo, "field 'btnRecordVideo'", TextView.class);
    viewRecordVideo = view;
    // The debouncing listener ignores further clicks until its re-enable has been posted back on
    // the main thread, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecordAudio, "field 'btnRecordAudio' and method 'OnClick'");
    target.btnRecordAudio = Utils.castView(view, R.id.btnRecordAudio, "field 'btnRecordAudio'", TextView.class);
    viewRecordAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlPrepare = Utils.findRequiredViewAsType(source, R.id.rl_prepare, "field 'rlPrepare'", RelativeLayout.class);
    // btnClose, btnPlay and the camera switch have no field in the fragment, so they only receive
    // the listener.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'OnClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlay, "method 'OnClick'");
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_camera_camswitch, "method 'OnClick'");
    viewCameraSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrepareFragment target = this.target;
    // Guards against a second unbind, after which target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the fragment holding no views after unbind.
    target.cameraPreviewLayout = null;
    target.message = null;
    target.tvTitle = null;
    target.btnRecordVideo = null;
    target.btnRecordAudio = null;
    target.rlPrepare = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    viewRecordVideo.setOnClickListener(null);
    viewRecordVideo = null;
    viewRecordAudio.setOnClickListener(null);
    viewRecordAudio = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewCameraSwitch.setOnClickListener(null);
    viewCameraSwitch = null;

    // The base binding clears its own fields last, after this class's fields.
    super.unbind();
  }
}
