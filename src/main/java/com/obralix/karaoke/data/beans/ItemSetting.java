/*
 * Supplies one FlexibleAdapter row that shows an Option's icon, name and current value. The
 * adapter builds a ChildViewHolder through createViewHolder. Each later bindViewHolder call casts
 * that holder and hands it to bindChildViewHolder, which copies the Option's fields into the bound
 * views and applies the visible flag. Rows are compared by title, both for change notification and
 * for filtering.
 */
package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.karaoke.data.beans.model.Option;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import eu.davidea.viewholders.FlexibleViewHolder;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;

public class ItemSetting extends BaseSongItem implements IFilterable<String>, ISectionable {

    /**
     * Section header assigned by the adapter through setHeader; it stays null until then.
     */
    IHeader header;
    public Option setting;
    /**
     * Read on every bind, so a change shows only after this row is bound again; when false, the
     * row view is set to GONE.
     */
    public boolean visible = true;

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The cast holds only for holders made by createViewHolder below; any other holder type
        // throws ClassCastException.
        bindChildViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    public ItemSetting(String title, Option setting) {
        super(title);
        this.title = title;
        this.setting = setting;
        setDraggable(true);
    }

    @Override
    public IHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(IHeader header) {
        this.header = header;
    }

    public Option getSetting() {
        return setting;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_setting;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible inItem) {
        ItemSetting inSubItem = (ItemSetting) inItem;
        // Only a title difference asks for a rebind. Two items titled "Pitch" with different
        // Option values report no change, so the row keeps its old text.
        return !title.equals(inSubItem.getTitle());
    }

    public ChildViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ChildViewHolder(view, adapter);
    }

    public void bindChildViewHolder(FlexibleAdapter adapter, ChildViewHolder holder, int position, List payloads) {
        Context context = holder.itemView.getContext();

        // An empty payload list means a full bind, so the selectable white background is built
        // only then; partial updates with payloads keep the background already set.
        if (payloads.size() == 0) {
            Drawable background = eu.davidea.flexibleadapter.utils.DrawableUtils.getSelectableBackgroundCompat(Color.WHITE, Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.utils.DrawableUtils.getColorControlHighlight(context));
            eu.davidea.flexibleadapter.utils.DrawableUtils.setBackgroundCompat(holder.itemView, background);
        }

        // setting.index is used as a drawable resource id for the icon background, so it must name
        // a valid resource.
        holder.mSettingIcon.setBackgroundResource(setting.index);
        holder.mSettingName.setText(setting.value);
        holder.mSettingValue.setText(setting.label);
        // The navigate arrow is hidden on every bind of a settings row.
        holder.navigate.setVisibility(View.GONE);

        if (visible) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean filter(String constraint) {
        // Only the title is lowercased and trimmed; the constraint is used as given. For example,
        // title " Echo " matches "echo" but not "Echo".
        return getTitle() != null && getTitle().toLowerCase().trim().contains(constraint);
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    final static class ChildViewHolder extends FlexibleViewHolder {

        @BindView(R.id.mSettingIcon)
        ImageView mSettingIcon;
        @BindView(R.id.mSettingName)
        TextView mSettingName;
        @BindView(R.id.mSettingValue)
        TextView mSettingValue;
        @BindView(R.id.navigate)
        ImageView navigate;

        public ChildViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float getActivationElevation() {
            // The row is raised by 4 dp while it is activated.
            return KaraokeUtils.dpToPx(itemView.getContext(), 4);
        }

        @Override
        public void scrollAnimators(List<Animator> list, int position, boolean isForward) {
            // Rows scale in from 0 while the list scrolls, in either direction.
            eu.davidea.flexibleadapter.helpers.AnimatorHelper.scaleAnimator(list, itemView, 0f);
        }
    }
}
