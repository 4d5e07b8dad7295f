/*
 * Binds each view field of an ItemMyRecord.ChildViewHolder to the view with the matching id inside
 * one row view, and clears those fields again on unbind. The constructor does every lookup at
 * once, so a layout that lacks any of these ids fails as soon as the holder is built. unbind works
 * once per binding; a second call throws IllegalStateException.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public final class ItemMyRecord$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is set to null by unbind, and that null is what makes a
   * second unbind fail.
   */
  private ItemMyRecord.ChildViewHolder target;

  public ItemMyRecord$ChildViewHolder_ViewBinding(ItemMyRecord.ChildViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is not in source or the view is not of
    // the given class. The quoted field name only goes into that error message.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.mAvatar, "field 'mAvatar'", ImageView.class);
    // mInfo and mUpload are plain View fields, so they are looked up without a type check.
    target.mInfo = Utils.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.mSongName, "field 'mSongName'", TextView.class);
    target.mSongInfo = Utils.findRequiredViewAsType(source, R.id.mSongInfo, "field 'mSongInfo'", TextView.class);
    target.mViews = Utils.findRequiredViewAsType(source, R.id.mViews, "field 'mViews'", TextView.class);
    target.mLikes = Utils.findRequiredViewAsType(source, R.id.mLikes, "field 'mLikes'", TextView.class);
    target.mShareOrUpload = Utils.findRequiredViewAsType(source, R.id.mShareOrUpload, "field 'mShareOrUpload'", ImageView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.mDelete, "field 'mDelete'", ImageView.class);
    target.mUpload = Utils.findRequiredView(source, R.id.upload, "field 'mUpload'");
    target.mSongNameUp = Utils.findRequiredViewAsType(source, R.id.mSongNameUp, "field 'mSongNameUp'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    ItemMyRecord.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's fields are nulled, so the check above catches any
    // later call.
    this.target = null;

    target.mAvatar = null;
    target.mInfo = null;
    target.mSongName = null;
    target.mSongInfo = null;
    target.mViews = null;
    target.mLikes = null;
    target.mShareOrUpload = null;
    target.mDelete = null;
    target.mUpload = null;
    target.mSongNameUp = null;
    target.progress = null;
    target.btnCancel = null;
  }
}
