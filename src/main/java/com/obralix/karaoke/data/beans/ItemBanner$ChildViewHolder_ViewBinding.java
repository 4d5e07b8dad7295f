/*
 * Attaches an ItemBanner row holder's slider to the view_pager view in its layout and releases it
 * on unbind.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaoke.ui.custom.rollviewpager.RollPagerView;
import com.obralix.karaokepro.R;

public final class ItemBanner$ChildViewHolder_ViewBinding implements Unbinder {
  private ItemBanner.ChildViewHolder target;

  public ItemBanner$ChildViewHolder_ViewBinding(ItemBanner.ChildViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no view_pager view or it is not a RollPagerView.
    target.mSlider = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mSlider'", RollPagerView.class);
  }

  @Override
  public void unbind() {
    ItemBanner.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, a second unbind hits the check above and throws.
    this.target = null;

    target.mSlider = null;
  }
}
