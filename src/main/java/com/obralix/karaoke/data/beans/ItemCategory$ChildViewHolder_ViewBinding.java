/*
 * Attaches an ItemCategory row holder's avatar view from its layout and releases it on unbind.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public final class ItemCategory$ChildViewHolder_ViewBinding implements Unbinder {
  private ItemCategory.ChildViewHolder target;

  public ItemCategory$ChildViewHolder_ViewBinding(ItemCategory.ChildViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no mAvatar view or it is not an ImageView.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.mAvatar, "field 'mAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemCategory.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After target is cleared, calling unbind again throws at the check above.
    this.target = null;

    target.mAvatar = null;
  }
}
