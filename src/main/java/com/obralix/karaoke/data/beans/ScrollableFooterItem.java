/*
 * A footer row for a FlexibleAdapter list. It binds no data, and its view holder takes the full
 * width of a multi-column layout and slides in from the bottom when it scrolls into view.
 */
package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.view.View;

import com.obralix.karaokepro.R;

import java.util.List;

/**
 * Item Footer.
 */
public class ScrollableFooterItem extends BaseSongItem<ScrollableFooterItem.ScrollableFooterViewHolder> {

    /**
     * The id is passed unchanged to BaseSongItem.
     */
    public ScrollableFooterItem(String id) {
        super(id);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recycler_scrollable_footer_item;
    }

    public ScrollableFooterViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ScrollableFooterViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ScrollableFooterViewHolder holder, int position, List payloads) {

    }

    @Override
    public String toString() {
        return "SCrollableFooterItem[" + super.toString() + "]";
    }

    class ScrollableFooterViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {
        ScrollableFooterViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
            // Full span makes the footer take a whole row in a multi-column layout instead of a
            // single cell.
            setFullSpan(true);
        }

        /**
         * Adds the animators used to show this item.
         *
         * @param animators     list of animators to fill
         * @param position      position of this item
         * @param isForward     the show / hide direction
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Adds the same slide-in-from-bottom animator for every position and both directions.
            // mAdapter is the adapter given to the constructor, and it supplies the RecyclerView.
            eu.davidea.flexibleadapter.helpers.AnimatorHelper.slideInFromBottomAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
