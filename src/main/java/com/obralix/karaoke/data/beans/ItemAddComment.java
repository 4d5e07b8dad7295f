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

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.youtube.YoutubeAccount;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.b.d_2;
import eu.davidea.flexibleadapter.b.e;
import eu.davidea.flexibleadapter.b.f;
import eu.davidea.flexibleadapter.b.g;

import java.util.List;

/**
 * List row that shows the signed-in user's avatar above the comment input.
 */
public class ItemAddComment extends BaseSongItem
        implements d_2<String>, g {
    f header;

    @Override
    public void a(eu.davidea.flexibleadapter.b_2 adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder b(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        return createViewHolder(view, adapter);
    }

    public ItemAddComment(String title) {
        super(title);
        d(true);
    }

    @Override
    public f c() {
        return header;
    }

    @Override
    public void a(f header) {
        this.header = header;
    }

    @Override
    public boolean a(e inItem) {
        ItemAddComment inf = (ItemAddComment) inItem;
        return !title.equals(inf.getTitle());
    }

    public ChildViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        return new ChildViewHolder(view, adapter);
    }

    public void bindViewHolder(eu.davidea.flexibleadapter.b_2 adapter, ChildViewHolder holder, int position, List payloads) {
        final Context context = holder.itemView.getContext();
        // The background is set only on a full bind. Binds with payloads keep the existing
        // background but still reload the avatar.
        if (payloads.size() == 0) {
            //Background
            final Drawable background = eu.davidea.flexibleadapter.c.a_2.a(-1, Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.c.a_2.a(context));
            eu.davidea.flexibleadapter.c.a_2.a(holder.itemView, background);
        }

        //Avatar
        if (SongLoader.isSignedIn()) {
            MyApplication.loadImage(YoutubeAccount.load(context).avatar, holder.mAvatar, R.drawable.ic_settings_ava, true);
        } else {
            MyApplication.loadImage(R.drawable.ic_settings_ava, holder.mAvatar, true);
        }

    }

    /**
     * The title is lowercased and trimmed but the query is not, so the caller must pass a
     * lowercase query. A null title never matches.
     */
    public boolean a(String query) {
        return getTitle() != null &&
                getTitle().toLowerCase().trim().contains(query);
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    @Override
    public int d() {
        return R.layout.item_add_comment;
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
            // position and isForward are ignored, so every row gets the same animation in both
            // directions.
            eu.davidea.flexibleadapter.a.a_2.b(animators, itemView, 0f);
        }
    }
}
