// Stand-in for FlexibleAdapter 5.1.0 ExpandableViewHolder, written from this app's callers.
package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * View holder of an expandable row: a click expands or collapses it, then goes to the item click
 * listener.
 */
public abstract class ExpandableViewHolder extends FlexibleViewHolder {

    public ExpandableViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
    }

    protected boolean isViewExpandableOnClick() {
        return true;
    }

    protected boolean isViewCollapsibleOnClick() {
        return true;
    }

    /**
     * True to rebind the row itself (payload EXPANDED or COLLAPSED) when it expands or collapses.
     */
    protected boolean shouldNotifyParentOnClick() {
        return false;
    }

    protected void toggleExpansion() {
        int position = getFlexibleAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        if (mAdapter.isExpanded(position)) {
            if (isViewCollapsibleOnClick()) mAdapter.collapse(position, shouldNotifyParentOnClick());
        } else if (isViewExpandableOnClick()) {
            mAdapter.expand(position, shouldNotifyParentOnClick());
        }
    }

    @Override
    public void onClick(View view) {
        int position = getFlexibleAdapterPosition();
        if (position != RecyclerView.NO_POSITION && mAdapter.isItemEnabled(position)) toggleExpansion();
        super.onClick(view);
    }
}
