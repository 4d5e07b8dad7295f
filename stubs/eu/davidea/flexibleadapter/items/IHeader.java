// Stand-in for FlexibleAdapter 5.1.0 IHeader, written from this app's callers.
package eu.davidea.flexibleadapter.items;

import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * A section header: shown above the {@link ISectionable} items that point to it.
 */
public interface IHeader<VH extends FlexibleViewHolder> extends IFlexible<VH> {
}
