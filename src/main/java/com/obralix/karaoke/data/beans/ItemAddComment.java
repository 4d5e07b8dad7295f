/*
 * Builds a draggable, filterable list row with a selectable white background and an avatar image,
 * for a sectioned FlexibleAdapter list. The adapter's generic bind call is narrowed to the typed
 * bindViewHolder. That method sets the background only on full binds, then loads the signed-in
 * account's avatar, or the default avatar drawable when no one is signed in. Rows count as changed
 * only when their titles differ.
 */
package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.youtube.YoutubeAccount;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;

public class ItemAddComment extends BaseSongItem
        implements IFilterable<String>, ISectionable {
    /**
     * Section header of this row; null until setHeader is called.
     */
    IHeader header;

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The holder must be the ChildViewHolder made by createViewHolder; any other holder type
        // throws ClassCastException.
        bindViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    public ItemAddComment(String title) {
        super(title);
        this.title = title;
        setDraggable(true);
    }

    @Override
    public IHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(IHeader header) {
        this.header = header;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible inItem) {
        // The other item must also be an ItemAddComment, or the cast throws ClassCastException.
        ItemAddComment inf = (ItemAddComment) inItem;
        return !title.equals(inf.getTitle());
    }

    public ChildViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ChildViewHolder(view, adapter);
    }

    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ChildViewHolder holder, int position, List payloads) {
        final Context context = holder.itemView.getContext();
        // An empty payload list means a full bind, so the background is rebuilt; partial binds
        // with payloads keep the existing one.
        if (payloads.size() == 0) {
            //Background
            final Drawable background = eu.davidea.flexibleadapter.utils.DrawableUtils.getSelectableBackgroundCompat(Color.WHITE, Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.utils.DrawableUtils.getColorControlHighlight(context));
            eu.davidea.flexibleadapter.utils.DrawableUtils.setBackgroundCompat(holder.itemView, background);
        }

        //Avatar
        if (SongLoader.isLoggedIn()) {
            // Loads the avatar URL of the stored YouTube account, passing the default avatar
            // drawable along with it.
            MyApplication.loadImage(YoutubeAccount.load(context).avatar, holder.mAvatar, R.drawable.ic_settings_ava, true);
        } else {
            MyApplication.loadImage(R.drawable.ic_settings_ava, holder.mAvatar, true);
        }

    }

    public boolean filter(String query) {
        // Only the title is lowercased and trimmed, not the query, so a match ignores case only if
        // the caller lowercases the query. Example: title " Hello " matches "ell" but not "Ell". A
        // null title never matches.
        return getTitle() != null &&
                getTitle().toLowerCase().trim().contains(query);
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_add_comment;
    }

    static final class ChildViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {

        @BindView(R.id.mAvatar)
        ImageView mAvatar;

        public ChildViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float getActivationElevation() {
            // Activation elevation is 4 dp, converted to pixels for the current screen.
            return KaraokeUtils.dpToPx(itemView.getContext(), 4);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // On scroll the row animates its scale, starting from 0.
            eu.davidea.flexibleadapter.helpers.AnimatorHelper.scaleAnimator(animators, itemView, 0f);
        }
    }
}
