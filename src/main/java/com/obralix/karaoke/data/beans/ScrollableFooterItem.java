package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.view.View;

import com.obralix.karaokepro.R;

import java.util.List;

/**
 * Item Footer.
 */
public class ScrollableFooterItem extends BaseSongItem<ScrollableFooterItem.ScrollableFooterViewHolder> {

    public ScrollableFooterItem(String id) {
        super(id);
    }

    @Override
    public int d() {
        return R.layout.recycler_scrollable_footer_item;
    }

    /**
     * Delegates so that overriding createViewHolder changes the holder used here too.
     */
    @Override
    public ScrollableFooterViewHolder b(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        return createViewHolder(view, adapter);
    }

    public ScrollableFooterViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        return new ScrollableFooterViewHolder(view, adapter);
    }

    /**
     * Left empty because the footer only shows its static layout and has no data to bind.
     */
    @Override
    public void a(eu.davidea.flexibleadapter.b_2 adapter, ScrollableFooterViewHolder holder, int position, List payloads) {

    }

    @Override
    public String toString() {
        return "SCrollableFooterItem[" + super.toString() + "]";
    }

    /**
     * This is an inner class, so each holder keeps a reference to the footer item that created it.
     */
    class ScrollableFooterViewHolder extends eu.davidea.a.c_2 {
        ScrollableFooterViewHolder(View view, eu.davidea.flexibleadapter.b_2 adapter) {
            super(view, adapter);
            a(true);
        }

        /**
         * Adds the animators used to show this item.
         *
         * @param animators     list of animators to fill
         * @param position      position of this item
         * @param isForward     the show / hide direction
         */
        @Override
        public void a(List<Animator> animators, int position, boolean isForward) {
            eu.davidea.flexibleadapter.a.a_2.a(animators, itemView, b.z());
        }
    }
}
