/*
 * Looks up each view field of an ItemVideoInfo.ChildViewHolder in the row view when constructed,
 * and sets all those fields back to null on unbind so the holder stops holding the views. The
 * constructor runs first, and unbind may succeed only once.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public final class ItemVideoInfo$ChildViewHolder_ViewBinding implements Unbinder {
    private ItemVideoInfo.ChildViewHolder target;

    /**
     * Each lookup uses the id and type given beside it. A view that is missing, or is of another
     * type, makes Utils throw from the constructor, with the quoted field name in the message.
     */
    public ItemVideoInfo$ChildViewHolder_ViewBinding(ItemVideoInfo.ChildViewHolder target, View source) {
        this.target = target;

        target.mViews = Utils.findRequiredViewAsType(source, R.id.mViews, "field 'mViews'", TextView.class);
        target.mSongName = Utils.findRequiredViewAsType(source, R.id.mSongName, "field 'mSongName'", TextView.class);
        target.mLikes = Utils.findRequiredViewAsType(source, R.id.mLikes, "field 'mLikes'", TextView.class);
        target.mComments = Utils.findRequiredViewAsType(source, R.id.mComments, "field 'mComments'", TextView.class);
        target.mDelete = Utils.findRequiredViewAsType(source, R.id.mDelete, "field 'mDelete'", TextView.class);
        target.mUpload = Utils.findRequiredViewAsType(source, R.id.mUpload, "field 'mUpload'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        // progressArea is looked up as a plain ViewGroup, so any container type in the layout
        // satisfies it.
        target.progressArea = Utils.findRequiredViewAsType(source, R.id.progressArea, "field 'progressArea'", ViewGroup.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    }

    @Override
    public void unbind() {
        ItemVideoInfo.ChildViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViews = null;
        target.mSongName = null;
        target.mLikes = null;
        target.mComments = null;
        target.mDelete = null;
        target.mUpload = null;
        target.progress = null;
        target.progressArea = null;
        target.btnCancel = null;
    }
}
