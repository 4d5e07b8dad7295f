// Stand-in for FlexibleAdapter 5.1.0 (eu.davidea:flexible-adapter) IFlexible, written from this app's callers:
// the served build is AndroidX-only, this one sits on the support RecyclerView.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * One row of a {@link FlexibleAdapter}: its layout, its view holder and its flags.
 */
public interface IFlexible<VH extends RecyclerView.ViewHolder> {

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isHidden();

    void setHidden(boolean hidden);

    int getSpanSize(int spanCount, int position);

    boolean shouldNotifyChange(IFlexible newItem);

    void setDraggable(boolean draggable);

    int getItemViewType();

    int getLayoutRes();

    VH createViewHolder(View view, FlexibleAdapter<IFlexible> adapter);

    void bindViewHolder(FlexibleAdapter<IFlexible> adapter, VH holder, int position, List<Object> payloads);
}
