// Stand-in for FlexibleAdapter 5.1.0 AbstractHeaderItem, written from this app's callers.
package eu.davidea.flexibleadapter.items;

import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * A header starts hidden; the adapter shows it above the first item of its section.
 */
public abstract class AbstractHeaderItem<VH extends FlexibleViewHolder> extends AbstractFlexibleItem<VH>
        implements IHeader<VH> {

    public AbstractHeaderItem() {
        setHidden(true);
    }
}
