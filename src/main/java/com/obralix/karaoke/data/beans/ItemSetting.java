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

import eu.davidea.a.c_2;
import eu.davidea.flexibleadapter.b_2;
import eu.davidea.flexibleadapter.b.d_2;
import eu.davidea.flexibleadapter.b.e;
import eu.davidea.flexibleadapter.b.f;
import eu.davidea.flexibleadapter.b.g;

import java.util.List;

/**
 * Settings row: setting supplies the icon resource and both texts, and visible decides whether the
 * row is shown at all.
 */
public class ItemSetting extends BaseSongItem implements d_2<String>, g {

    f header;
    public Option setting;
    public boolean visible = true;

    @Override
    public void a(b_2 adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindChildViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder b(View view, b_2 adapter) {
        return createViewHolder(view, adapter);
    }

    /**
     * Settings rows start out draggable.
     */
    public ItemSetting(String title, Option setting) {
        super(title);
        this.setting = setting;
        setDraggable(true);
    }

    @Override
    public f c() {
        return header;
    }

    @Override
    public void a(f header) {
        this.header = header;
    }

    public Option getSetting() {
        return setting;
    }

    @Override
    public int d() {
        return R.layout.item_setting;
    }

    @Override
    public boolean a(e inItem) {
        ItemSetting inSubItem = (ItemSetting) inItem;
        return !title.equals(inSubItem.getTitle());
    }

    public ChildViewHolder createViewHolder(View view, b_2 adapter) {
        return new ChildViewHolder(view, adapter);
    }

    public void bindChildViewHolder(b_2 adapter, ChildViewHolder holder, int position, List payloads) {
        Context context = holder.itemView.getContext();

        // Only a full bind (empty payloads) rebuilds the white and light-grey background; partial
        // rebinds keep the one already set.
        if (payloads.size() == 0) {
            Drawable background = eu.davidea.flexibleadapter.c.a_2.a(Color.WHITE, Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.c.a_2.a(context));
            eu.davidea.flexibleadapter.c.a_2.a(holder.itemView, background);
        }

        // setting.index is used directly as a background resource id, so it must name a drawable
        // resource.
        holder.mSettingIcon.setBackgroundResource(setting.index);
        holder.mSettingName.setText(setting.value);
        holder.mSettingValue.setText(setting.label);
        // The navigate arrow is hidden on every bind, whatever the setting.
        holder.navigate.setVisibility(View.GONE);

        // Both branches are needed: a recycled holder may still be GONE from a hidden row.
        if (visible) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean a(String constraint) {
        // The title is lowercased and trimmed but the constraint is not, so callers must pass it
        // lowercase; a null title never matches.
        return getTitle() != null && getTitle().toLowerCase().trim().contains(constraint);
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    final static class ChildViewHolder extends c_2 {

        @BindView(R.id.mSettingIcon)
        ImageView mSettingIcon;
        @BindView(R.id.mSettingName)
        TextView mSettingName;
        @BindView(R.id.mSettingValue)
        TextView mSettingValue;
        @BindView(R.id.navigate)
        ImageView navigate;

        public ChildViewHolder(View view, b_2 adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float a() {
            return KaraokeUtils.dpToPx(itemView.getContext(), 4);
        }

        @Override
        public void a(List<Animator> list, int position, boolean isForward) {
            eu.davidea.flexibleadapter.a.a_2.b(list, itemView, 0f);
        }
    }
}
