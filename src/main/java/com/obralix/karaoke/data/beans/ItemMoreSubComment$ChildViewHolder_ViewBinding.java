/*
 * Finds the content TextView in the inflated row and stores it in the child holder, and on unbind
 * drops that reference. A second unbind throws because the target is already cleared.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public final class ItemMoreSubComment$ChildViewHolder_ViewBinding implements Unbinder {
    private ItemMoreSubComment.ChildViewHolder target;

    public ItemMoreSubComment$ChildViewHolder_ViewBinding(ItemMoreSubComment.ChildViewHolder target, View source) {
        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.mContent, "field 'mContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemMoreSubComment.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
    }
}
