package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.karaoke.data.beans.model.Topic;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.b.d_2;
import eu.davidea.flexibleadapter.b.e;
import eu.davidea.flexibleadapter.b.f;
import eu.davidea.flexibleadapter.b.g;

import java.util.List;

/**
 * Filterable list row for a topic category; the icon comes from the Topic passed in.
 */
public class ItemCategory extends BaseSongItem
        implements d_2<String>, g {
    private f header;
    private Topic category;

    @Override
    public void a(eu.davidea.flexibleadapter.b_2 adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder b(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        return createViewHolder(view, adapter);
    }

    public ItemCategory(String title, Topic category) {
        super(title);
        d(true);
        // category must be non-null, because binding reads its icon.
        this.category = category;
    }

    @Override
    public f c() {
        return header;
    }

    @Override
    public void a(f header) {
        this.header = header;
    }

    public Topic getCategory() {
        return category;
    }

    @Override
    public boolean a(e inItem) {
        // Precondition: the item passed in is an ItemCategory, or the cast throws. Returns true
        // when the titles differ.
        ItemCategory inf = (ItemCategory) inItem;
        return !title.equals(inf.getTitle());
    }

    public ChildViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        return new ChildViewHolder(view, adapter);
    }

    public void bindViewHolder(eu.davidea.flexibleadapter.b_2 adapter, ChildViewHolder holder, int position, List payloads) {
        final Context context = holder.itemView.getContext();
        // The darker background is set only on a full bind, not on binds with payloads.
        if (payloads.size() == 0) {
            //Background
            final Drawable background = eu.davidea.flexibleadapter.c.a_2.a(-1, Color.parseColor("#636363"),
                    eu.davidea.flexibleadapter.c.a_2.a(context));
            eu.davidea.flexibleadapter.c.a_2.a(holder.itemView, background);
        }

        //Avatar
        holder.mAvatar.setBackgroundResource(category.icon);
    }

    /**
     * The title is lowercased and trimmed but the query is not, so callers must pass a lowercase
     * query.
     */
    public boolean a(String query) {
        return getTitle() != null && getTitle().toLowerCase().trim().contains(query);
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    @Override
    public int d() {
        return R.layout.item_category;
    }

    static final class ChildViewHolder extends eu.davidea.a.c_2 {

        @BindView(R.id.mAvatar)
        ImageView mAvatar;

        public ChildViewHolder(View view, eu.davidea.flexibleadapter.b_2 adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float a() {
            // 4dp converted to pixels for this view's screen density.
            return KaraokeUtils.dpToPx(itemView.getContext(), 4);
        }

        @Override
        public void a(List<Animator> animators, int position, boolean isForward) {
            // position and isForward are ignored, so every row gets the same animation.
            eu.davidea.flexibleadapter.a.a_2.b(animators, itemView, 0f);
        }
    }
}
