// Stand-in for FlexibleAdapter 5.1.0 IFilterable, written from this app's callers.
package eu.davidea.flexibleadapter.items;

import java.io.Serializable;

/**
 * An item that says whether it passes the adapter's filter.
 */
public interface IFilterable<F extends Serializable> {

    boolean filter(F constraint);
}
