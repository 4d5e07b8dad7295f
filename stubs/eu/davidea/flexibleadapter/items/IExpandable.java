// Stand-in for FlexibleAdapter 5.1.0 IExpandable, written from this app's callers.
package eu.davidea.flexibleadapter.items;

import eu.davidea.viewholders.ExpandableViewHolder;

import java.util.List;

/**
 * An item with sub items that the adapter shows below it while it is expanded.
 */
public interface IExpandable<VH extends ExpandableViewHolder, S extends IFlexible> extends IFlexible<VH> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    int getExpansionLevel();

    List<S> getSubItems();
}
