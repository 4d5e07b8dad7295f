/*
 * Presents one Song as a FlexibleAdapter row and routes its clicks to the ItemAdapter's shared
 * clickListener. On each bind, bindChildViewHolder fills the thumbnail, title, channel, view and
 * like counts and duration. It then starts an asynchronous favourite lookup whose result sets the
 * favourites button icon on the main thread. The row and the favourites button both pass their own
 * view to the same listener. The adapter given to createViewHolder and bindChildViewHolder must be
 * an ItemAdapter.
 */
package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.ui.base.ItemAdapter;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import eu.davidea.viewholders.FlexibleViewHolder;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;

public class ItemSongA extends BaseSongItem implements IFilterable<String>, ISectionable {
    /**
     * Shared by every ItemSongA row, so the 500 ms click guard applies across the whole list, not
     * per row.
     */
    private static long lastClickTime;
    private Song song;
    private IHeader header;

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindChildViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    public ItemSongA(String id, Song song) {
        super(id);

        this.song = song;
    }

    @Override
    public IHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(IHeader header) {
        this.header = header;
    }

    public Song getSong() {
        return song;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_song_a;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible inItem) {
        ItemSongA inSubItem = (ItemSongA) inItem;
        // Only a title difference triggers a rebind; a song whose counts or duration changed under
        // the same title keeps its old row content.
        return !title.equals(inSubItem.getTitle());
    }

    public ChildViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // The cast throws ClassCastException unless the adapter is an ItemAdapter, which the
        // holder constructor requires.
        return new ChildViewHolder(view, (ItemAdapter) adapter);
    }

    public void bindChildViewHolder(FlexibleAdapter adapter, ChildViewHolder holder, int position, List payloads) {
        Context context = holder.itemView.getContext();

        // Full binds only; with payloads the existing background stays.
        if (payloads.size() == 0) {
            Drawable background = eu.davidea.flexibleadapter.utils.DrawableUtils.getSelectableBackgroundCompat(Color.WHITE, Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.utils.DrawableUtils.getColorControlHighlight(context));
            eu.davidea.flexibleadapter.utils.DrawableUtils.setBackgroundCompat(holder.itemView, background);
        }

        //Binding
        MyApplication.loadImage(song.videoThumb, holder.mAvatar, false);
        holder.mSongName.setText(song.videoTitle);
        holder.mSongAuthor.setText(song.channelTitle);

        //Views
        holder.mViews.setText(KaraokeUtils.formatCount(song.viewCount));

        // A likeCount of -1 hides the mLikes field entirely.
        if (song.likeCount == -1) {
            holder.mLikes.setVisibility(View.GONE);
        } else {
            holder.mLikes.setVisibility(View.VISIBLE);
            holder.mLikes.setText(KaraokeUtils.formatCount(song.likeCount));
        }

        // mFavorites displays the song's duration string.
        holder.mFavorites.setText(song.duration);
        // Favourite state is looked up by videoId on every bind, dropping the holder's earlier
        // lookup; the button icon changes only when the result arrives, and errors go to handleError.
        if (holder.favLookup != null) holder.favLookup.dispose();
        holder.favLookup = MyApplication.getInstance().getDataManager()
                .isFavSong(song.videoId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        (flag) -> {
                            updateFavoriteIcon(holder, flag);
                        }
                        , throwable -> handleError(throwable)
                );
        // This icon follows song.liked, not the favourite lookup above.
        holder.mLikes.setCompoundDrawablesWithIntrinsicBounds((song.liked ? R.drawable.ic_liked : R.drawable.ic_like), 0, 0, 0);
        // Tagging both clickable views with the same Song lets the shared listener read the song
        // from whichever view was tapped.
        holder.btnFavorites.setTag(song);
        holder.btnFavorites.setOnClickListener(view -> onFavoriteClick(adapter, view));

        holder.itemView.setTag(song);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignore clicks that come within 500 ms of the previous one
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
                    return;
                }
                // The time is stored only for accepted clicks, so ignored taps do not extend the
                // window. Taps at 1000, 1300 and 1600 ms pass, drop and pass, since 1600 - 1000 =
                // 600.
                lastClickTime = SystemClock.elapsedRealtime();

                ((ItemAdapter) adapter).clickListener.onClick(v);
            }
        });
    }

    private static void handleError(Throwable e) {
    }

    /**
     * Switches the favourites button background between the ic_fav and icon_nonfav drawables;
     * observeOn above puts this on the main thread.
     */
    private static void updateFavoriteIcon(ChildViewHolder holder, Boolean flag) {
        if (flag) {
            holder.btnFavorites.setBackgroundResource(R.drawable.ic_fav);
        } else {
            holder.btnFavorites.setBackgroundResource(R.drawable.icon_nonfav);
        }
    }

    /**
     * Gives the favourites button the same listener as the row click, but without the 500 ms
     * guard.
     */
    private static void onFavoriteClick(FlexibleAdapter adapter, View view) {
        ((ItemAdapter) adapter).clickListener.onClick(view);
    }

    @Override
    public boolean filter(String constraint) {
        // Matches when the lowercased, trimmed video title or description contains the constraint
        // as given; a null song does not match.
        return song != null && (song.videoTitle.toLowerCase().trim().contains(constraint) || song.videoDescript.toLowerCase().trim().contains(constraint));
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    /**
     * An inner class rather than a static one, so each holder keeps a reference to the ItemSongA
     * that created it.
     */
    class ChildViewHolder extends FlexibleViewHolder {

        @BindView(R.id.mAvatar)
        ImageView mAvatar;
        @BindView(R.id.mSongName)
        TextView mSongName;
        @BindView(R.id.mSongAuthor)
        TextView mSongAuthor;
        @BindView(R.id.mViews)
        TextView mViews;
        @BindView(R.id.mLikes)
        TextView mLikes;
        @BindView(R.id.mFavorites)
        TextView mFavorites;
        @BindView(R.id.btnFavorites)
        ImageView btnFavorites;
        /**
         * Subscription from the latest bind. Disposing it on rebind stops a late result for the
         * previous song from setting the icon on this recycled row.
         */
        io.reactivex.disposables.Disposable favLookup;

        public ChildViewHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float getActivationElevation() {
            // 4 dp elevation while the row is activated.
            return KaraokeUtils.dpToPx(itemView.getContext(), 4);
        }

        @Override
        public void scrollAnimators(List<Animator> list, int position, boolean isForward) {
            eu.davidea.flexibleadapter.helpers.AnimatorHelper.scaleAnimator(list, itemView, 0f);
        }
    }
}
