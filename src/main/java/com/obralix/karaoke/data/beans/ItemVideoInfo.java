/*
 * A list row for one recorded Song, keyed by videoKey, that shows its title and counts or the
 * progress of a job on it, and turns taps into upload, delete, share, like and comment actions.
 * The adapter calls createViewHolder and then bindViewHolder, where the RecyclerView-typed
 * overload casts the holder and hands off to the ChildViewHolder one. Binding reads the record and
 * percent fields, which setRecordAndPercent replaces, so the next bind shows new progress. Each
 * bind attaches a fresh MyOnClick and a cancel listener that sets the record's state to -1, saves
 * it and asks the upload and merge services to drop it.
 */
package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.services.merge.CombineImageWithAudioService;
import com.obralix.karaoke.services.merge.MediaMergingService;
import com.obralix.karaoke.services.upload.UploadTaskService;
import com.obralix.karaoke.services.upload.UploadYouTubeService;
import com.obralix.karaoke.settings.RemoteConfigManager;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.List;

public class ItemVideoInfo extends eu.davidea.flexibleadapter.items.AbstractHeaderItem {

    /**
     * The same Song object is read and changed by bind, the click handlers and cancel, so a state
     * set by a click is what the next bind sees.
     */
    private Song record;
    /**
     * Sole key for equals, so two rows with the same videoKey count as equal whatever their
     * records hold.
     */
    private String videoKey;
    //progress of the current job, in percent
    private int percent = 0;

    public ItemVideoInfo(String videoKey, Song record) {
        this.videoKey = videoKey;
        this.record = record;
        // Marks this header item as not hidden, so the adapter shows it.
        setHidden(false);
    }

    /**
     * Returns the Song typed as Object, so a caller needing its fields has to cast.
     */
    public Object getRecord() {
        return record;
    }

    public void setRecord(Song record) {
        this.record = record;
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof ItemVideoInfo) {
            ItemVideoInfo that = (ItemVideoInfo) inObject;

            // videoKey must be non-null on this side, since getVideoKey() is dereferenced
            // directly.
            return this.getVideoKey().equals(that.getVideoKey());

        }
        return false;
    }

    public String getVideoKey() {
        return videoKey;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_video_info;
    }


    /**
     * The adapter passed in must be an ItemAdapter, or the cast throws.
     */
    public ChildViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ChildViewHolder(view, (com.obralix.karaoke.ui.base.ItemAdapter) adapter);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void bindViewHolder(final eu.davidea.flexibleadapter.FlexibleAdapter adapter, final ChildViewHolder holder, final int position, List payloads) {
        Context ctx = holder.itemView.getContext();
        // An empty payload list means a full bind rather than a partial update, so the selectable
        // background is built and set only then, and payload rebinds keep the one already on
        // itemView.
        if (payloads.size() == 0) {
            //First time only
            Drawable drawable = eu.davidea.flexibleadapter.utils.DrawableUtils.getSelectableBackgroundCompat(Color.WHITE, Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.utils.DrawableUtils.getColorControlHighlight(ctx));
            eu.davidea.flexibleadapter.utils.DrawableUtils.setBackgroundCompat(holder.itemView, drawable);
        }

        // progressArea starts hidden on every bind and only the state switch below shows it again,
        // so a recycled holder never keeps another row's progress bar.
        holder.progressArea.setVisibility(View.GONE);
        // Until remote config is ready, the stats and the upload button are hidden and only the
        // videoTitle is shown.
        if (!RemoteConfigManager.getInstance().isReady()) {
            ((View) holder.mLikes.getParent()).setVisibility(View.GONE);
            ((View) holder.mComments.getParent()).setVisibility(View.GONE);
            ((View) holder.mUpload.getParent()).setVisibility(View.GONE);
            holder.mViews.setVisibility(View.GONE);
            holder.mSongName.setText(record.videoTitle);
        } else {
            // A non-null videoId shows the counts and hides upload; a null one shows upload and
            // hides the counts.
            if (record.videoId != null) {
                ((View) holder.mUpload.getParent()).setVisibility(View.GONE);
                ((View) holder.mLikes.getParent()).setVisibility(View.VISIBLE);
                ((View) holder.mComments.getParent()).setVisibility(View.VISIBLE);
                holder.mViews.setVisibility(View.VISIBLE);
                holder.progressArea.setVisibility(View.GONE);
                holder.mSongName.setText(record.videoTitle);
                // For example, viewCount 1 or 0 picks txt_view and 2 or more picks txt_views,
                // placed after the formatted count and a space.
                holder.mViews.setText(KaraokeUtils.formatCount(record.viewCount) + " " + ctx.getString(record.viewCount > 1 ? R.string.txt_views : R.string.txt_view));
                holder.mLikes.setText(KaraokeUtils.formatCount(record.likeCount));
                holder.mComments.setText(KaraokeUtils.formatCount(record.commentCount));
            } else {
                ((View) holder.mUpload.getParent()).setVisibility(View.VISIBLE);
                ((View) holder.mLikes.getParent()).setVisibility(View.GONE);
                ((View) holder.mComments.getParent()).setVisibility(View.GONE);
                holder.mViews.setVisibility(View.GONE);
                holder.mSongName.setText(record.videoTitle);
            }
        }
        DebugLog.loge("\nItem state: " + record.state);
        // States 3, 0 and 1 show the progress area, put the percent in the title and disable
        // upload. Any other state, such as the -1 set by cancel, hides the area and enables upload
        // again.
        switch (record.state) {
            case 3:
            case 0:
            case 1:
                if (holder.progressArea.getVisibility() == View.GONE) {
                    holder.progressArea.setVisibility(View.VISIBLE);
                }
                // With percent 42 this reads "videoTitle  (42%)". The 0 and 100 cases overwrite it
                // just below.
                holder.mSongName.setText(String.format("%s  (%d%%)", record.videoTitle, percent));
                holder.progress.setProgress(percent);
                ((View) holder.mUpload.getParent()).setEnabled(false);
                // Both 0 and 100 use an indeterminate bar. At 100 the title reads processing; at 0
                // it reads preparing in state 3, or waiting in states 0 and 1. For example, state
                // 3 at percent 0 gives the title, " - ", then lbl_preparing.
                if (percent == 100 || percent == 0) {//preparing or processing
                    holder.progress.setIndeterminate(true);
                    if (percent == 100) {
                        holder.mSongName.setText(String.format("%s - %s", record.videoTitle, ctx.getString(R.string.lbl_processing)));
                    } else {
                        if (record.state == 3) {
                            holder.mSongName.setText(String.format("%s - %s", record.videoTitle, ctx.getString(R.string.lbl_preparing)));
                        } else {
                            holder.mSongName.setText(String.format("%s - %s", record.videoTitle, ctx.getString(R.string.lbl_waiting)));
                        }
                    }
                } else {
                    // Any other percent gives a determinate bar on a 0..100 scale, matching the
                    // number shown in the title.
                    holder.progress.setIndeterminate(false);
                    holder.progress.setMax(100);
                    holder.progress.setProgress(percent);
                }
                break;
            default:
                holder.progressArea.setVisibility(View.GONE);
                ((View) holder.mUpload.getParent()).setEnabled(true);
                break;
        }
        // The like icon follows record.liked and is set on the left, with no other drawables.
        int iLike = record.liked ? R.drawable.ic_liked : R.drawable.ic_like;
        holder.mLikes.setCompoundDrawablesWithIntrinsicBounds(iLike, 0, 0, 0);
        // The lambda captures this holder and context; each bind replaces the earlier listener.
        holder.btnCancel.setOnClickListener(v -> onCancelClicked(holder, ctx, v));
        // A new MyOnClick is bound on every bind, replacing the listeners from the one before.
        ButterKnife.bind(new MyOnClick((com.obralix.karaoke.ui.base.ItemAdapter) adapter, position), holder.itemView);
    }

    /**
     * The state is set to -1 and saved before the services are told, so a rebind reads a state
     * with no progress. The area is hidden at once rather than waiting for that rebind.
     */
    private void onCancelClicked(ChildViewHolder holder, Context ctx, View v) {
        record.state = -1;
        MyApplication.getInstance().getDataManager().updateMyRecord(record);
        holder.progressArea.setVisibility(View.GONE);
        // remove job from upload service
        UploadTaskService.cancelUpload(ctx, record);
        // remove job from merge service
        MediaMergingService.broadcastMyRecordId(ctx, record.songId);
    }

    /**
     * Handles clicks on a row's action views; delete passes the row's current position.
     */
    public class MyOnClick implements View.OnClickListener {
        private int position;
        private com.obralix.karaoke.ui.base.ItemAdapter callback;

        public MyOnClick(com.obralix.karaoke.ui.base.ItemAdapter callback, int position) {
            this.callback = callback;
            this.position = position;
        }

        @Override
        @OnClick({R.id.vLikes, R.id.vComments, R.id.vDelete, R.id.vUpload, R.id.vShare})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.vUpload:
                    // isClickAllowed guards upload, share and like; when it refuses, the handler
                    // returns with no further step.
                    if (!KaraokeUtils.isClickAllowed()) return;
                    // Upload needs a signed-in user and a record path. Without either,
                    // nothing is started or saved.
                    if (!SongLoader.isLoggedIn() || record.localPath == null) break;
                    final Context ctx = view.getContext();
                    // A type 1 record with no pathImageVideo goes through the image merge first
                    // and gets state 3. A type 1 record with a pathImageVideo, and a record of any
                    // other type, starts the YouTube upload with state 0.
                    if (record.type == 1) {
                        if (TextUtils.isEmpty(record.pathImageVideo)) {
                            DebugLog.loge("Combine image with audio");
                            KaraokeUtils.showWarningDialog(ctx, ctx.getString(R.string.msg_start_processing_audio));
                            UtilsLib.showToast(ctx, R.string.msg_preparing_for_audio_upload);
                            record.state = 3;
                            // localPath serves as the image source, and the merge output path
                            // comes from getCombinedVideoPath on that same localPath.
                            CombineImageWithAudioService.startImageMerge(ctx,
                                    record.songId,
                                    record.localPath, //imageSrc
                                    // audioSrc
                                    "",
                                    KaraokeUtils.getCombinedVideoPath(ctx, record.localPath));  // mergeSrc
                        } else {
                            DebugLog.loge("Start upload to Youtube");
                            record.state = 0;
                            UploadYouTubeService.startUpload(ctx, record.songId);
                        }
                    } else {
                        DebugLog.loge("Start upload to Youtube");
                        record.state = 0;
                        UploadYouTubeService.startUpload(ctx, record.songId);
                    }

                    // Saved after either branch so the new state, 3 or 0, persists and is what the
                    // next bind reads.
                    MyApplication.getInstance().getDataManager().updateMyRecord(record);
                    break;
                case R.id.vDelete:
                    // Sends the record and this item's global position, looked up from the adapter
                    // at click time rather than taken from the bound position, to the adapter's
                    // itemClickListener.
                    callback.itemClickListener.onClick(record, callback.getGlobalPositionOf(ItemVideoInfo.this));
                    break;
                case R.id.vShare:
                    if (!KaraokeUtils.isClickAllowed()) return;
                    // With a videoId the share carries a watch link built from it. Otherwise the
                    // local file path is shared if there is one, and nothing happens when neither
                    // exists.
                    if (record.videoId != null) {
                        KaraokeUtils.shareContent("It is my record", "https://www.youtube.com/watch?v=" + record.videoId, null);
                    } else if (record != null && record.localPath != null) {
                        KaraokeUtils.shareContent("It is my record", "", record.localPath);
                    }
                    break;
                case R.id.vLikes:
                    if (!KaraokeUtils.isClickAllowed()) return;
                    // A liked record sends "LIKE", and any other sends "INDIFFERENT".
                    String rating = record.liked ? "LIKE" : "INDIFFERENT";
                    // The rating and the videoId go to the adapter's actionListener, which
                    // receives null when the record has no videoId.
                    callback.actionListener.onAction(rating,
                            record.videoId);
                    break;
                case R.id.vComments:
                    // Only posts a hiddenComment event on the default EventBus; no record data
                    // goes with it.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventType.hiddenComment));
                    break;
            }
        }
    }

    /**
     * Holder for one row. The constructor binds the annotated fields through ButterKnife, so they
     * are all set before any bindViewHolder call.
     */
    static final class ChildViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {

        @BindView(R.id.mViews)
        TextView mViews;
        @BindView(R.id.mSongName)
        TextView mSongName;
        @BindView(R.id.mLikes)
        TextView mLikes;
        @BindView(R.id.mComments)
        TextView mComments;
        @BindView(R.id.mDelete)
        TextView mDelete;
        @BindView(R.id.mUpload)
        TextView mUpload;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.progressArea)
        ViewGroup progressArea;
        @BindView(R.id.btnCancel)
        Button btnCancel;

        public ChildViewHolder(final View view, final com.obralix.karaoke.ui.base.ItemAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float getActivationElevation() {
            return KaraokeUtils.dpToPx(itemView.getContext(), 4f);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows animate in by scaling from 0, whatever the position or scroll direction.
            eu.davidea.flexibleadapter.helpers.AnimatorHelper.scaleAnimator(animators, itemView, 0f);
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // Adapter entry point. The holder must be the ChildViewHolder that createViewHolder
        // builds, or the cast throws.
        bindViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    /**
     * Replaces both fields without rebinding; the values show when the adapter binds this item
     * again. For example, percent 42 in state 1 then shows "title  (42%)" with a determinate bar
     * at 42.
     */
    public void setRecordAndPercent(Song mRecord, int iPercent) {
        this.percent = iPercent;
        this.record = mRecord;

    }
}
