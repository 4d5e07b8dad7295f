/*
 * Connects a song-row holder to its seven child views: an avatar image, five text fields and the
 * favourites button. Each lookup in the constructor searches the row view for one id and checks
 * the view type, throwing at once if either is wrong, so the layout must contain all seven ids.
 * unbind clears this binding's reference and every holder field. A second call throws
 * IllegalStateException because the reference is already null.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public class ItemSongA$ChildViewHolder_ViewBinding implements Unbinder {
    private ItemSongA.ChildViewHolder target;

    public ItemSongA$ChildViewHolder_ViewBinding(ItemSongA.ChildViewHolder target, View source) {
        this.target = target;

        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.mAvatar, "field 'mAvatar'", ImageView.class);
        target.mSongName = Utils.findRequiredViewAsType(source, R.id.mSongName, "field 'mSongName'", TextView.class);
        target.mSongAuthor = Utils.findRequiredViewAsType(source, R.id.mSongAuthor, "field 'mSongAuthor'", TextView.class);
        target.mViews = Utils.findRequiredViewAsType(source, R.id.mViews, "field 'mViews'", TextView.class);
        target.mLikes = Utils.findRequiredViewAsType(source, R.id.mLikes, "field 'mLikes'", TextView.class);
        target.mFavorites = Utils.findRequiredViewAsType(source, R.id.mFavorites, "field 'mFavorites'", TextView.class);
        target.btnFavorites = Utils.findRequiredViewAsType(source, R.id.btnFavorites, "field 'btnFavorites'", ImageView.class);
    }

    @Override
    public void unbind() {
        ItemSongA.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first is what makes a repeated unbind fail instead of silently
        // doing nothing.
        this.target = null;

        target.mAvatar = null;
        target.mSongName = null;
        target.mSongAuthor = null;
        target.mViews = null;
        target.mLikes = null;
        target.mFavorites = null;
        target.btnFavorites = null;
    }
}
