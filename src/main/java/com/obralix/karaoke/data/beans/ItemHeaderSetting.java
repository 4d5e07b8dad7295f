/*
 * Describes a draggable section header row in a FlexibleAdapter list. The adapter asks it for its
 * layout and a holder, then binds the title into that holder, and the row can be matched against a
 * search string. Identity rests on the header id alone, so headers with equal ids but different
 * titles count as one item.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.items.IFilterable;

import java.util.List;

public class ItemHeaderSetting extends eu.davidea.flexibleadapter.items.AbstractHeaderItem<ItemHeaderSetting.HeaderViewHolder> implements IFilterable<String> {
    private String headerId;
    private String title;

    public ItemHeaderSetting(String id, String title) {
        headerId = id;
        this.title = title;
        setDraggable(true);
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof ItemHeaderSetting) {
            ItemHeaderSetting inItem = (ItemHeaderSetting) inObject;
            // Requires a non-null header id; this matches hashCode below, which also uses only the
            // id.
            return getHeaderId().equals(inItem.getHeaderId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return headerId.hashCode();
    }

    public String getHeaderId() {
        return headerId;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        // A payload update only logs, so the shown title changes only on a full bind.
        if (payloads.size() > 0) {
            eu.davidea.flexibleadapter.utils.Log.d(getClass().getSimpleName(), "HeaderItem " + headerId + " Payload " + payloads);
        } else {
            holder.mTitle.setText(title);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_header_setting;
    }

    @Override
    public boolean filter(String constraint) {
        // The constraint is not lowercased here, so it must already be lowercase to match. For
        // example, title "Audio " becomes "audio", which matches "aud" but not "Aud". A null title
        // never matches.
        return title != null && title.toLowerCase().trim().contains(constraint);
    }

    static class HeaderViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {

        @BindView(R.id.title)
        TextView mTitle;

        public HeaderViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            // The true flag makes this holder a sticky header; full span lets it cover every
            // column.
            super(view, adapter, true);
            ButterKnife.bind(this, view);
            setFullSpan(true);
        }
    }

    @Override
    public String toString() {
        return "HeaderItem[id=" + headerId + ", title=" + title + "]";
    }
}
