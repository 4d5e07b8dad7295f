/*
 * Shows a list of topics as a sliding banner. Each page is a full-size image for one topic, and
 * tapping a page reports the topic and its position to the listener given at construction. The
 * overridden methods a and b forward to bindViewHolder and createViewHolder. Each bind attaches a
 * dot indicator and a new pager adapter that reads its pages from the models list.
 */
package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.karaoke.data.beans.model.Topic;
import com.obralix.karaoke.ui.custom.rollviewpager.RollPagerView;
import com.obralix.karaoke.ui.custom.rollviewpager.adapter.StaticPagerAdapter;
import com.obralix.karaoke.ui.custom.rollviewpager.indicator.DotIndicator;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.b.e;

import java.util.List;

public class ItemBanner extends BaseSongItem {
    /**
     * Pages take their count and content from this list exactly as passed to the constructor.
     */
    private List<Topic> models;

    protected ItemBanner(List<Topic> models, BannerClickListener listener) {
        // One banner row: a fixed id, as equals compares ids.
        super("banner");
        this.models = models;
        this.listener = listener;
    }

    /**
     * Called on every page tap with no null check, so it must be non-null for taps to work.
     */
    private BannerClickListener listener;

    @Override
    public void a(eu.davidea.flexibleadapter.b_2 adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The holder must be a ChildViewHolder, or the cast throws ClassCastException.
        bindViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder b(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        return createViewHolder(view, adapter);
    }

    @Override
    public boolean a(e inItem) {
        // The other item must be an ItemBanner, or the cast throws; rows count as changed only
        // when titles differ.
        ItemBanner inf = (ItemBanner) inItem;
        return !title.equals(inf.getTitle());
    }

    public ChildViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        return new ChildViewHolder(view, adapter);
    }

    public void bindViewHolder(eu.davidea.flexibleadapter.b_2 adapter, ChildViewHolder holder, int position, List payloads) {
        // Each bind replaces both the indicator and the pager adapter, so pages are rebuilt from
        // models on every bind.
        holder.mSlider.setHintView(new DotIndicator(holder.mSlider.getContext(),
                R.drawable.ic_dot_big,
                R.drawable.ic_dot));
        holder.mSlider.setAdapter(new BannerPagerAdapter(holder.mSlider));
    }

    @Override
    public String toString() {
        return "ItemBanner[" + super.toString() + "]";
    }

    @Override
    public int d() {
        return R.layout.item_banner;
    }

    private class BannerPagerAdapter extends StaticPagerAdapter {

        public BannerPagerAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Each page is a new ImageView stretched over the whole pager; FIT_XY ignores the
            // image's aspect ratio.
            ImageView view = new ImageView(container.getContext());
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // position indexes models directly, so it must stay below getItemCount.
            final Topic model = models.get(position);
            view.setImageResource(model.icon);
            // The lambda captures this page's topic and position, so a tap reports the page built
            // here.
            view.setOnClickListener((v) -> onItemClick(model, position, v));
            return view;
        }

        private void onItemClick(Topic model, int position, View v) {
            listener.onBannerClick(v, model, position);
        }

        @Override
        public int getItemCount() {
            // Page count equals the number of topics; an empty list gives no pages.
            return models.size();
        }
    }

    public interface BannerClickListener {
        void onBannerClick(View view, Topic model, int position);
    }

    static final class ChildViewHolder extends eu.davidea.a.c_2 {

        @BindView(R.id.view_pager)
        RollPagerView mSlider;

        public ChildViewHolder(View view, eu.davidea.flexibleadapter.b_2 adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float a() {
            // Returns 4 dp converted to pixels for the current screen.
            return KaraokeUtils.dpToPx(itemView.getContext(), 4);
        }

        @Override
        public void a(List<Animator> animators, int position, boolean isForward) {
            eu.davidea.flexibleadapter.a.a_2.b(animators, itemView, 0f);
        }
    }
}
