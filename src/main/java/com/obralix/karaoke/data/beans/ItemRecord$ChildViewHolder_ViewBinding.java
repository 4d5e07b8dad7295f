/*
 * Binds the nine view fields of ItemRecord.ChildViewHolder to views found by id under a source
 * view, and clears them again. The constructor fills every field through
 * Utils.findRequiredViewAsType, which fails if an id is missing or the view has the wrong type.
 * unbind may run only once per binding, because the first call clears target and a second call
 * then throws.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public final class ItemRecord$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private ItemRecord.ChildViewHolder target;

  public ItemRecord$ChildViewHolder_ViewBinding(ItemRecord.ChildViewHolder target, View source) {
    this.target = target;

    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.mUserAvatar, "field 'mUserAvatar'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.mTime, "field 'mTime'", TextView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.mSongName, "field 'mSongName'", TextView.class);
    target.mSongAvatar = Utils.findRequiredViewAsType(source, R.id.mSongAvatar, "field 'mSongAvatar'", ImageView.class);
    target.mViews = Utils.findRequiredViewAsType(source, R.id.mViews, "field 'mViews'", TextView.class);
    target.mLikes = Utils.findRequiredViewAsType(source, R.id.mLikes, "field 'mLikes'", TextView.class);
    target.mComments = Utils.findRequiredViewAsType(source, R.id.mComments, "field 'mComments'", TextView.class);
    // The field is mDuartion but the layout id is duration, so renaming either side must update
    // this lookup and the @BindView annotation together.
    target.mDuartion = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuartion'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemRecord.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means even a partly failed unbind cannot be run
    // twice.
    this.target = null;

    target.mUserAvatar = null;
    target.mTitle = null;
    target.mTime = null;
    target.mSongName = null;
    target.mSongAvatar = null;
    target.mViews = null;
    target.mLikes = null;
    target.mComments = null;
    target.mDuartion = null;
  }
}
