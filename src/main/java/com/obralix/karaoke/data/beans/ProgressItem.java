/*
 * A list row that shows only a progress bar in a FlexibleAdapter list. The item names its layout,
 * creates a plain holder for it and binds nothing.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;

import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Load-more row. The adapter shows it as a scrollable footer while the next page loads and
 * removes it when the load completes.
 */
public class ProgressItem extends AbstractFlexibleItem<ProgressItem.ProgressViewHolder> {

    /**
     * Each instance is its own row, so only the same instance is equal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        // Matches the identity-based equals, so equal items always have equal hashes.
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        // The adapter inflates this layout for the row, and the holder wraps the view it produces.
        return R.layout.progress_item;
    }

    @Override
    public ProgressViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ProgressViewHolder(view, adapter);
    }

    /**
     * Nothing to bind: the row only shows its spinning progress bar.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ProgressViewHolder holder, int position, List payloads) {
    }

    /**
     * Adds nothing to FlexibleViewHolder. It exists to give the item a concrete holder type.
     */
    static class ProgressViewHolder extends FlexibleViewHolder {
        ProgressViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }
}
