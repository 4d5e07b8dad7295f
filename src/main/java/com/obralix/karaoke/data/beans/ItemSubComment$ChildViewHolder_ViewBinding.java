/*
 * Connects a reply-comment holder to its avatar image and three text views, and releases them
 * again. The constructor looks up each id in the row view and throws if it is missing or of
 * another type. unbind nulls all four holder fields and throws if called a second time.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public final class ItemSubComment$ChildViewHolder_ViewBinding implements Unbinder {
    private ItemSubComment.ChildViewHolder target;

    public ItemSubComment$ChildViewHolder_ViewBinding(ItemSubComment.ChildViewHolder target, View source) {
        this.target = target;

        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.mAvatar, "field 'mAvatar'", ImageView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.mContent, "field 'mContent'", TextView.class);
        target.mInfo = Utils.findRequiredViewAsType(source, R.id.mInfo, "field 'mInfo'", TextView.class);
        target.mReply = Utils.findRequiredViewAsType(source, R.id.mReply, "field 'mReply'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemSubComment.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any later unbind throw.
        this.target = null;

        target.mAvatar = null;
        target.mContent = null;
        target.mInfo = null;
        target.mReply = null;
    }
}
