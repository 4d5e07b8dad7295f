/*
 * Shows one search keyword row in a FlexibleAdapter list, with a history or suggestion icon. The
 * adapter makes a ChildViewHolder through createViewHolder, then calls the generic bindViewHolder.
 * That method casts the holder and forwards to the typed overload. The typed overload sets the
 * keyword text and picks the icon from the first character of songId. The item holds no state
 * beyond its id and display text, so each bind depends only on those two values.
 */
package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class ItemSearch extends BaseSongItem {
    /**
     * The text shown in the row. songId only decides which icon is used.
     */
    private String displayText;

    public ItemSearch(String songId, String displayText) {
        super(songId);
        this.displayText = displayText;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible inItem) {
        // The cast throws for an item of another type. Only titles are compared, so a changed
        // displayText alone is not reported as a change.
        ItemSearch inItem1 = (ItemSearch) inItem;
        return !title.equals(inItem1.getTitle());
    }

    public String getDisplayText() {
        return displayText;
    }

    public ChildViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ChildViewHolder(view, adapter);
    }

    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ChildViewHolder holder, int position, List payloads) {
        Context context = holder.itemView.getContext();
        // Only a full bind, with no payloads, resets the background selector.
        if (payloads.size() == 0) {
            // Set standard layout background color and selector
            Drawable drawable = eu.davidea.flexibleadapter.utils.DrawableUtils.getSelectableBackgroundCompat(Color.WHITE, Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.utils.DrawableUtils.getColorControlHighlight(context));
            eu.davidea.flexibleadapter.utils.DrawableUtils.setBackgroundCompat(holder.itemView, drawable);
        }
        holder.mKey.setText(displayText);
        // songId "h12" gets the history icon, while "s12", or any id not starting with "h", gets
        // the suggestion icon.
        if (songId.startsWith("h")) {
            holder.mIcon.setBackgroundResource(R.drawable.ic_search_history);
        } else {
            holder.mIcon.setBackgroundResource(R.drawable.ic_search_suggest);
        }
    }

    @Override
    public String toString() {
        // Wraps the parent's string, giving "SubItem[...]" around whatever BaseSongItem returns.
        return "SubItem[" + super.toString() + "]";
    }

    static final class ChildViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {

        @BindView(R.id.mIcon)
        ImageView mIcon;
        @BindView(R.id.mKey)
        TextView mKey;

        public ChildViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float getActivationElevation() {
            // The activated row is lifted by 4dp, converted to pixels for the current screen.
            return KaraokeUtils.dpToPx(itemView.getContext(), 4.0F);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows scale up from 0 as they scroll into view.
            eu.davidea.flexibleadapter.helpers.AnimatorHelper.scaleAnimator(animators, itemView, 0f);
        }
    }

    /**
     * Entry point from the adapter. Casts the holder, so it must be one made by createViewHolder.
     */
    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        bindViewHolder(adapter, (ChildViewHolder) viewHolder, position, payloads);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_search;
    }
}
