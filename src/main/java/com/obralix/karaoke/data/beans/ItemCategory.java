/*
 * Builds a draggable, filterable list row for one topic category, placed under a section header in
 * a FlexibleAdapter list. A full bind sets a selectable white background with a grey pressed
 * color. Every bind shows the category's icon as the background of the avatar view. Rows are
 * compared by title to decide whether the adapter must rebind them.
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

import com.obralix.karaoke.data.beans.model.Topic;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;

public class ItemCategory extends BaseSongItem
        implements IFilterable<String>, ISectionable {
    private IHeader header;
    /**
     * Topic whose icon is shown; set once in the constructor and exposed by getCategory.
     */
    private Topic category;

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The holder must be the ChildViewHolder made by createViewHolder; another type throws
        // ClassCastException.
        bindViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    public ItemCategory(String title, Topic category) {
        super(title);
        this.title = title;
        setDraggable(true);
        this.category = category;
    }

    @Override
    public IHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(IHeader header) {
        this.header = header;
    }

    public Topic getCategory() {
        return category;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible inItem) {
        ItemCategory inf = (ItemCategory) inItem;
        // The other item must also be an ItemCategory, or the cast throws; only a title difference
        // counts as a change.
        return !title.equals(inf.getTitle());
    }

    public ChildViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ChildViewHolder(view, adapter);
    }

    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ChildViewHolder holder, int position, List payloads) {
        final Context context = holder.itemView.getContext();
        // An empty payload list means a full bind, so the background is rebuilt; binds with
        // payloads keep the current one.
        if (payloads.size() == 0) {
            //Background
            final Drawable background = eu.davidea.flexibleadapter.utils.DrawableUtils.getSelectableBackgroundCompat(Color.WHITE, Color.parseColor("#636363"),
                    eu.davidea.flexibleadapter.utils.DrawableUtils.getColorControlHighlight(context));
            eu.davidea.flexibleadapter.utils.DrawableUtils.setBackgroundCompat(holder.itemView, background);
        }

        //Avatar
        holder.mAvatar.setBackgroundResource(category.icon);
    }

    public boolean filter(String query) {
        // The title is lowercased and trimmed but the query is not, so a title "Rock" matches
        // "rock" and not "Rock"; a null title never matches.
        return getTitle() != null && getTitle().toLowerCase().trim().contains(query);
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_category;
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
            eu.davidea.flexibleadapter.helpers.AnimatorHelper.scaleAnimator(animators, itemView, 0f);
        }
    }
}
