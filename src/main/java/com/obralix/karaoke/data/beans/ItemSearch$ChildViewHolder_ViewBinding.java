/*
 * Binds the two view fields of an ItemSearch.ChildViewHolder to the views with matching ids in the
 * row view, and nulls them on unbind. A missing id throws as soon as the holder is built, and a
 * second unbind throws IllegalStateException.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public final class ItemSearch$ChildViewHolder_ViewBinding implements Unbinder {
  private ItemSearch.ChildViewHolder target;

  public ItemSearch$ChildViewHolder_ViewBinding(ItemSearch.ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup checks both that the id is present and the view's class; a failure names the
    // field in the error.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.mIcon, "field 'mIcon'", ImageView.class);
    target.mKey = Utils.findRequiredViewAsType(source, R.id.mKey, "field 'mKey'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemSearch.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.mIcon = null;
    target.mKey = null;
  }
}
