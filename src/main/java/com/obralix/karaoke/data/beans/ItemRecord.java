/*
 * A list item for one Video: it creates a ChildViewHolder and fills it with the video's
 * thumbnails, title, channel, counts, publish time and duration, and sets click handlers for the
 * row, the comments area and the likes area. The untyped adapter callbacks forward to
 * createViewHolder and bindViewHolder. Like state is kept on the shared Video object in isLike,
 * fetched on the first bind while unknown and reused afterwards. A like tap only passes an action
 * to the adapter's actionListener and does not change isLike here.
 */
package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.remote.callback.RatingCallback;
import com.obralix.karaoke.ui.base.BaseListAdapter;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.player.PlayerFragment;
import com.obralix.karaoke.ui.wrapper.WrapperFragment;
import com.obralix.karaoke.utils.ActionUtils;
import com.obralix.karaoke.utils.CommonUtils;
import com.obralix.karaoke.utils.RatingUtils;
import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.b.e_2;
import eu.davidea.flexibleadapter.b.f;
import eu.davidea.flexibleadapter.b.g;

import java.util.List;

public class ItemRecord extends BaseItem
        implements eu.davidea.flexibleadapter.b.d_2<String>, g {
    /**
     * Shared data object: binds read it and rating callbacks write isLike into it, so every bind
     * of this item sees the same like state.
     */
    private Video video;
    /**
     * Section header, stored by a(f) and returned by d().
     */
    private f header;

    public ItemRecord(String id, Video video) {
        super(id);
        this.video = video;
    }

    // Untyped adapter callbacks delegating to the typed methods below
    @Override
    public void a(eu.davidea.flexibleadapter.b_2 adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder b(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        return createViewHolder(view, adapter);
    }

    public Video f() {
        return video;
    }

    @Override
    public f d() {
        return header;
    }

    @Override
    public void a(f header) {
        this.header = header;
    }

    /**
     * Returns true only when the two ids differ; the argument must be an ItemRecord, or the cast
     * throws ClassCastException.
     */
    @Override
    public boolean a(e_2 Item) {
        ItemRecord item = (ItemRecord) Item;
        return !id.equals(item.getId());
    }

    @Override
    public int e() {
        return R.layout.item_record;
    }

    public ChildViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        return new ChildViewHolder(view, (BaseListAdapter) adapter);
    }

    public void bindViewHolder(eu.davidea.flexibleadapter.b_2 adapter, ChildViewHolder holder, int position, List payloads) {

        Context context = holder.itemView.getContext();

        // Only a full bind (empty payloads) rebuilds the background drawable from white and
        // #dddddd; a bind carrying payloads keeps the background already set.
        if (payloads.size() == 0) {
            Drawable drawable = eu.davidea.flexibleadapter.c.a_2.a(Color.WHITE,
                    Color.parseColor("#dddddd"), eu.davidea.flexibleadapter.c.a_2.a(context));
            eu.davidea.flexibleadapter.c.a_2.a(holder.itemView, drawable);
        }

        ((View) holder.mComments.getParent()).setOnClickListener(this::onCommentsClick);
        MyApplication.loadImage(video.thumbnailUrl, holder.mSongAvatar, false);
        holder.mSongName.setText(video.title);
        holder.mTitle.setText(video.channelTitle);
        // The formatted count gets a " views" suffix; likes and comments below are shown as bare
        // numbers.
        holder.mViews.setText(CommonUtils.formatCount(video.viewCount) + " views");
        holder.mLikes.setText(CommonUtils.formatCount(video.likeCount));
        holder.mComments.setText(CommonUtils.formatCount(video.commentCount));
        holder.mTime.setText(CommonUtils.formatTime(video.publishedAt.toString()));
        holder.mDuartion.setText(CommonUtils.formatDuration(video.duration));

        MyApplication.loadImage(video.channelThumbnailUrl, holder.mUserAvatar, true);

        holder.itemView.setOnClickListener(this::onItemClick);

        // A null isLike means the rating is unknown. It is fetched once and stored on the video,
        // so later binds skip the request; the answer sets the icon only while the holder shows
        // this video.
        holder.mLikes.setTag(video);
        if (null == video.isLike) {
            RatingUtils.getRating(video.id, new RatingCallback() {
                @Override
                public void onSuccess(String status) {
                    // Any status other than "like" is stored as not liked, so for example "none"
                    // shows the ic_like icon.
                    if (status.equals("like")) {
                        video.isLike = true;
                        if (holder.mLikes.getTag() == video) holder.mLikes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0);
                    } else {
                        video.isLike = false;
                        if (holder.mLikes.getTag() == video) holder.mLikes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // An error is also recorded as false, so later binds use the plain icon and do
                    // not request the rating again.
                    video.isLike = false;
                    if (holder.mLikes.getTag() == video) holder.mLikes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
                }
            });
        } else {
            // The rating is already known, so the icon is set directly without a request.
            holder.mLikes.setCompoundDrawablesWithIntrinsicBounds(video.isLike ? R.drawable.ic_liked : R.drawable.ic_like,
                    0, 0, 0);
        }
        ((View) holder.mLikes.getParent()).setOnClickListener(v -> onLikeClick(adapter, v));
    }

    private void onCommentsClick(View v) {
        // Both comments and row taps act only when the view sits inside a MainActivity; otherwise
        // the tap is ignored.
        Activity activity = CommonUtils.getActivity(v);
        if (activity != null && activity instanceof MainActivity) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", video);
            ((MainActivity) activity).addFragment(WrapperFragment.newInstance(1, bundle));
        }
    }

    private void onItemClick(View v) {
        // The player opens only when a() returns true.
        if (a()) {
            Activity activity = CommonUtils.getActivity(v);
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).showPlayer(PlayerFragment.newInstance(video.id,
                        video.title, 0, video.thumbnailUrl));
            }
        }
    }

    private void onLikeClick(eu.davidea.flexibleadapter.b_2 adapter, View v) {
        // Returns before building any action when ActionUtils.canPerformAction() is false.
        if (!ActionUtils.canPerformAction()) return;
        // The action toggles from the stored state: isLike true gives "none", while false or still
        // unknown (null) gives "like".
        String action = "like";
        if (video.isLike != null && video.isLike)
            action = "none";
        ((BaseListAdapter) adapter).actionListener.onRateVideo(action, video);
    }

    /**
     * Matches when the lowercased, trimmed id contains the constraint as given; an empty
     * constraint matches every non-null id, and a null id never matches.
     */
    public boolean a(String constraint) {
        return getId() != null &&
                getId().toLowerCase().trim().contains(constraint);
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    /**
     * Holds the nine views of item_record; ButterKnife fills them through the generated binding
     * when the holder is built.
     */
    static final class ChildViewHolder extends eu.davidea.a.c_2 {

        @BindView(R.id.mUserAvatar)
        ImageView mUserAvatar;


        @BindView(R.id.mTitle)
        TextView mTitle;

        @BindView(R.id.mTime)
        TextView mTime;


        @BindView(R.id.mSongName)
        TextView mSongName;

        @BindView(R.id.mSongAvatar)
        ImageView mSongAvatar;

        @BindView(R.id.mViews)
        TextView mViews;

        @BindView(R.id.mLikes)
        TextView mLikes;

        @BindView(R.id.mComments)
        TextView mComments;

        /**
         * Bound to R.id.duration even though the field is named mDuartion.
         */
        @BindView(R.id.duration)
        TextView mDuartion;

        public ChildViewHolder(View view, BaseListAdapter adapter) {
            super(view, adapter);
            // Binding runs after super so the views are looked up under the item view.
            ButterKnife.bind(this, view);
        }

        @Override
        public float a() {
            // Returns 4 dp converted to pixels for the density of this item's context.
            return CommonUtils.dpToPx(itemView.getContext(), 4.0F);
        }

        @Override
        public void a(List<Animator> list, int i, boolean b) {
            // The position and flag are not used, so every item gets the same call on its itemView
            // with 0.0F.
            eu.davidea.flexibleadapter.a.a_2.b(list, itemView, 0.0F);
        }
    }
}
