/*
 * Attaches the avatar, content, info and reply views of an ItemComment row holder from their
 * layout ids, and clears all four fields on unbind.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public final class ItemComment$ChildViewHolder_ViewBinding implements Unbinder {
  private ItemComment.ChildViewHolder target;

  public ItemComment$ChildViewHolder_ViewBinding(ItemComment.ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or has the wrong view type, so
    // binding stops at the first missing view.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.mAvatar, "field 'mAvatar'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.mContent, "field 'mContent'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.mInfo, "field 'mInfo'", TextView.class);
    target.mReply = Utils.findRequiredViewAsType(source, R.id.mReply, "field 'mReply'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemComment.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind throws instead of clearing twice.
    this.target = null;

    target.mAvatar = null;
    target.mContent = null;
    target.mInfo = null;
    target.mReply = null;
  }
}
