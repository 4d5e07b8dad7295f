/*
 * Shows one saved recording as a draggable row in a FlexibleAdapter list, and lets the user share,
 * upload, delete or cancel it. The adapter calls createViewHolder and then the generic
 * bindViewHolder, which casts the holder and forwards to the typed overload. That overload fills
 * the row from the record and progressPercent, then wires the three buttons. updateProgress swaps
 * in a new record and percent from outside, and the next bind shows them. The click handlers
 * change record.state, save it through the data manager and start or cancel the merge and upload
 * services, so the state they write decides the layout of the next bind.
 */
package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.services.merge.CombineImageWithAudioService;
import com.obralix.karaoke.services.merge.MediaMergingService;
import com.obralix.karaoke.services.upload.UploadTaskService;
import com.obralix.karaoke.services.upload.UploadYouTubeService;
import com.obralix.karaoke.settings.RemoteConfigManager;
import com.obralix.karaoke.ui.base.ItemAdapter;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaokepro.R;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.io.File;
import java.util.List;

/**
 * List row for one saved recording. It keeps the record, its upload progress and its header, and
 * picks its layout from record.state.
 */
public class ItemMyRecord extends BaseSongItem implements IFilterable<String>, ISectionable {
    /**
     * Section header given by the adapter through setHeader and handed back by getHeader.
     */
    IHeader header;

    /**
     * Replaced by updateProgress. Its state field is also changed in place by the upload and
     * cancel handlers, which save it.
     */
    private Song record;

    public Song getRecord() {
        return record;
    }

    /**
     * Only changed by updateProgress. The starting 0 binds as the waiting or preparing label, not
     * as a 0% bar.
     */
    private int progressPercent = 0;

    public ItemMyRecord(String songId, Song record) {
        super(songId);
        this.record = record;
        // Lets the adapter's drag handling move this row.
        setDraggable(true);
    }

    @Override
    public IHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(IHeader h) {
        this.header = h;
    }

    /**
     * The cast throws ClassCastException if the other item is of another type. Only titles are
     * compared, so a record whose state or progress changed but whose title did not is reported as
     * unchanged.
     */
    @Override
    public boolean shouldNotifyChange(IFlexible inItem) {
        ItemMyRecord inItem1 = (ItemMyRecord) inItem;
        return !title.equals(inItem1.getTitle());
    }

    public ChildViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        // The adapter must be an ItemAdapter, or this cast throws.
        return new ChildViewHolder(view, (ItemAdapter) adapter);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ChildViewHolder holder, int position, List payloads) {
        Context context = holder.itemView.getContext();
        // An empty payload list means a full bind, so the background selector is set only then and
        // partial binds keep the existing one.
        if (payloads.size() == 0) {
            // Set standard layout background color and selector
            Drawable drawable = eu.davidea.flexibleadapter.utils.DrawableUtils.getSelectableBackgroundCompat(Color.WHITE, Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.utils.DrawableUtils.getColorControlHighlight(context));
            eu.davidea.flexibleadapter.utils.DrawableUtils.setBackgroundCompat(holder.itemView, drawable);
        }
        // ResourceImageGetter turns the img tag into the drawable of that name placed before the
        // title. Several branches below overwrite this text.
        holder.mSongName.setText(Html.fromHtml("<img src='ic_uploading'> " + record.videoTitle, new ResourceImageGetter(context), null));
        holder.mSongNameUp.setText(record.videoTitle);
        // record.state is used as a state code. 0, 1 and 3 show the upload panel and -1 and 2 show
        // the info panel. Any other value changes neither panel, so a recycled holder keeps its
        // previous layout.
        switch (record.state) {
            case 3:
            case 1:
            case 0: {
                // The thumbnail is read from the local media file. The disk cache is off, and the
                // signature holds the file's last-modified time, so a file rewritten at the same
                // path does not reuse an older cached image.
                File f = new File(record.localPath);
                com.bumptech.glide.Glide.with(MyApplication.getInstance().getApplicationContext())
                        .asBitmap()
                        .apply(((com.bumptech.glide.request.RequestOptions) com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.audio_default)
                                .error(R.drawable.audio_default)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                                .signature(new com.bumptech.glide.signature.MediaStoreSignature("", f.lastModified(), 0)))
                        .load(Uri.fromFile(f))
                        .into(holder.mAvatar);
                holder.mUpload.setVisibility(View.VISIBLE);
                holder.mInfo.setVisibility(View.GONE);
                holder.progress.setProgress(progressPercent);
                // For title "Song" at 42 this shows "Song  (42%)"; the 0 and 100 cases below
                // replace it with a label.
                holder.mSongNameUp.setText(String.format("%s  (%d%%)", record.videoTitle, progressPercent));
                // At 0 and 100 the bar is indeterminate, because no byte progress is being shown.
                // For example, 100 gives "Song - " plus the processing label, and 42 keeps the
                // determinate bar at 42 of 100.
                if (progressPercent == 100 || progressPercent == 0) {
                    holder.progress.setIndeterminate(true);
                    if (progressPercent == 100) {
                        holder.mSongNameUp.setText(String.format("%s - %s", record.videoTitle, context.getString(R.string.lbl_processing)));
                    } else {
                        // At 0%, state 3 shows the preparing label and 0 or 1 shows the waiting
                        // label.
                        if (record.state == 3) {
                            holder.mSongNameUp.setText(String.format("%s - %s", record.videoTitle, context.getString(R.string.lbl_preparing)));
                        } else {
                            holder.mSongNameUp.setText(String.format("%s - %s", record.videoTitle, context.getString(R.string.lbl_waiting)));
                        }
                    }
                } else {
                    holder.progress.setIndeterminate(false);
                    // A maximum of 100 lets the percent be used as the progress value directly.
                    holder.progress.setMax(100);
                    holder.progress.setProgress(progressPercent);
                }
                break;
            }
            case -1:
            case 2: {
                holder.mUpload.setVisibility(View.GONE);
                holder.mInfo.setVisibility(View.VISIBLE);
                // Until RemoteConfigManager is ready, the row shows only local data: no counts,
                // the file's modified time and a share icon. The click handler takes the same
                // check and shares the local file.
                if (!RemoteConfigManager.getInstance().isReady()) {
                    holder.mViews.setVisibility(View.GONE);
                    holder.mLikes.setVisibility(View.GONE);
                    File f = new File(record.localPath);
                    com.bumptech.glide.Glide.with(MyApplication.getInstance().getApplicationContext())
                            .asBitmap()
                            .load(Uri.fromFile(f))
                            .apply(((com.bumptech.glide.request.RequestOptions) com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.audio_default)
                                    .error(R.drawable.audio_default)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                                    .signature(new com.bumptech.glide.signature.MediaStoreSignature("", f.lastModified(), 0)))
                            .into(holder.mAvatar);
                    holder.mSongName.setText(record.videoTitle);
                    holder.mSongNameUp.setText(record.videoTitle);
                    holder.mSongInfo.setText(KaraokeUtils.getFileModifiedTime(record.localPath));
                    holder.mShareOrUpload.setImageResource(R.drawable.ic_share);
                } else {
                    // A non-null videoId marks an uploaded record. Its thumbnail comes from
                    // record.videoThumb, and the counts come from viewCount and likeCount.
                    if (record.videoId != null) {
                        // An empty or null channel title shows as blank text.
                        if (TextUtils.isEmpty(record.channelTitle)) {
                            holder.mSongInfo.setText("");
                        } else
                            holder.mSongInfo.setText(record.channelTitle);
                        holder.mViews.setVisibility(View.VISIBLE);
                        holder.mLikes.setVisibility(View.VISIBLE);
                        // record.videoThumb is passed to MyApplication.loadImage for the avatar. The
                        // local thumbnail file isn't used here.
                        MyApplication.loadImage(record.videoThumb, holder.mAvatar, false);
                        holder.mViews.setText(KaraokeUtils.formatCount(record.viewCount));
                        holder.mLikes.setText(KaraokeUtils.formatCount(record.likeCount));
                        holder.mShareOrUpload.setImageResource(R.drawable.ic_share);
                        holder.mSongName.setText(Html.fromHtml("<img src='ic_uploaded'> " + record.videoTitle, new ResourceImageGetter(context), null));
                        holder.mSongNameUp.setText(record.videoTitle);
                        // The liked flag picks a filled or outline like icon.
                        holder.mLikes.setCompoundDrawablesWithIntrinsicBounds(record.liked ? R.drawable.ic_liked : R.drawable.ic_like, 0, 0, 0);
                    } else {
                        holder.mViews.setVisibility(View.GONE);
                        holder.mLikes.setVisibility(View.GONE);
                        File f = new File(record.localPath);
                        com.bumptech.glide.Glide.with(MyApplication.getInstance().getApplicationContext())
                                .asBitmap()
                                .load(Uri.fromFile(f))
                                .apply(((com.bumptech.glide.request.RequestOptions) com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.audio_default)
                                        .error(R.drawable.audio_default)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                                        .signature(new com.bumptech.glide.signature.MediaStoreSignature("", f.lastModified(), 0)))
                                .into(holder.mAvatar);
                        // Not yet uploaded: the uploading marker is shown, and the upload icon
                        // means a tap on the button starts the upload in onShareOrUploadClick.
                        holder.mSongName.setText(Html.fromHtml("<img src='ic_uploading'> " + record.videoTitle, new ResourceImageGetter(context), null));
                        holder.mSongNameUp.setText(record.videoTitle);
                        holder.mSongInfo.setText(KaraokeUtils.getFileModifiedTime(record.localPath));
                        holder.mShareOrUpload.setImageResource(R.drawable.ic_upload);
                    }
                }
                break;
            }
        }
        // Listeners are set on every bind, replacing those of an earlier item bound to a recycled
        // holder. The handlers read this item's record field, so a tap always acts on the item
        // most recently bound here.
        holder.mShareOrUpload.setOnClickListener(view -> {
            onShareOrUploadClick(holder, context, view);
        });
        holder.mDelete.setOnClickListener(view -> {
            onDeleteClick(adapter, holder, view);
        });
        holder.btnCancel.setOnClickListener(view -> {
            onCancelClick(holder, context, view);
        });
    }

    /**
     * Does nothing without a network. Otherwise it either shares the local file (config not
     * ready), shares the watch link (already uploaded) or starts an upload. The upload path needs
     * a logged-in user and a local path; without either, nothing further happens.
     */
    private void onShareOrUploadClick(ChildViewHolder holder, Context context, View view) {
        if (!KaraokeUtils.isNetworkAvailable()) {
            return;
        }
        if (!RemoteConfigManager.getInstance().isReady()) {
            KaraokeUtils.shareContent(record.videoTitle, record.videoDescript, record.localPath);
        } else {
            if (record.videoId != null) {
                // share
                KaraokeUtils.shareContent(record.videoTitle, "https://www.youtube.com/watch?v=" + record.videoId, null);
            } else {
                if (SongLoader.isLoggedIn()) {
                    // The upload panel is shown at once, before any rebind, so the row shows the
                    // upload panel straight away.
                    holder.mUpload.setVisibility(View.VISIBLE);
                    holder.mInfo.setVisibility(View.GONE);
                    // With no local path, only the panels switch: no service starts and no state
                    // is saved.
                    if (record.localPath != null) {
                        // When type is 1 and pathImageVideo is empty, the image is first combined with
                        // the audio, and state becomes 3 (preparing). Otherwise the upload starts
                        // at once with state 0 (waiting).
                        if (record.type == 1) {
                            if (TextUtils.isEmpty(record.pathImageVideo)) {
                                DebugLog.loge("Combine image with audio");
                                // Show message warning processing times
                                KaraokeUtils.showWarningDialog(context, context.getString(R.string.msg_start_processing_audio));
                                UtilsLib.showToast(context, R.string.msg_preparing_for_audio_upload);
                                // Combine image with audio
                                CombineImageWithAudioService.startImageMerge(context,
                                        record.songId,
                                        record.localPath,
                                        "",
                                        KaraokeUtils.getCombinedVideoPath(context, record.localPath));
                                record.state = 3;
                            } else {
                                DebugLog.loge("Start upload to Youtube");
                                record.state = 0;
                                // start upload to Youtube
                                UploadYouTubeService.startUpload(context, record.songId);
                            }
                        } else {
                            DebugLog.loge("Start upload to Youtube");
                            record.state = 0;
                            // start upload to Youtube
                            UploadYouTubeService.startUpload(context, record.songId);
                        }
                        // The new state is saved so the state is still there after the row is
                        // rebound or the list is reloaded.
                        MyApplication.getInstance().getDataManager().updateMyRecord(record);
                    }
                }
            }
        }
    }

    /**
     * Deletion itself is left to the adapter's itemClickListener, which gets the record and the
     * holder's current adapter position. RecyclerView gives -1 for that position if the holder is
     * no longer bound to a position.
     */
    private void onDeleteClick(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ChildViewHolder holder, View view) {
        ((ItemAdapter) adapter).itemClickListener.onClick(record, holder.getAdapterPosition());
    }

    /**
     * Sets state to -1 and saves it before cancelling, so the rebound row shows the info panel.
     * Then the record id is broadcast.
     */
    private void onCancelClick(ChildViewHolder holder, Context context, View view) {
        // The panels are switched right away, without waiting for the next bind.
        holder.mUpload.setVisibility(View.GONE);
        holder.mInfo.setVisibility(View.VISIBLE);
        record.state = -1;
        // cap nhat lai thong tin record
        MyApplication.getInstance().getDataManager().updateMyRecord(record);
        UploadTaskService.cancelUpload(context, record);
        MediaMergingService.broadcastMyRecordId(context, record.songId);
    }

    /**
     * No views are touched here. The new record and percent appear only when the adapter rebinds
     * this row. Values 0 and 100 bind as labels rather than a bar.
     */
    public void updateProgress(Song record, int progress) {
        this.progressPercent = progress;
        this.record = record;
    }

    /**
     * The view fields are package-private so that the ButterKnife binding class can assign them
     * when ButterKnife.bind is called in the constructor.
     */
    static final class ChildViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {

        @BindView(R.id.mAvatar)
        ImageView mAvatar;
        @BindView(R.id.info)
        View mInfo;
        @BindView(R.id.mSongName)
        TextView mSongName;
        @BindView(R.id.mSongInfo)
        TextView mSongInfo;
        @BindView(R.id.mViews)
        TextView mViews;
        @BindView(R.id.mLikes)
        TextView mLikes;
        @BindView(R.id.mShareOrUpload)
        ImageView mShareOrUpload;
        @BindView(R.id.mDelete)
        ImageView mDelete;
        @BindView(R.id.upload)
        View mUpload;
        @BindView(R.id.mSongNameUp)
        TextView mSongNameUp;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.btnCancel)
        Button btnCancel;

        public ChildViewHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            // This must run before the layout listener below, which reads mSongName.
            ButterKnife.bind(this, view);
            // Cut the song name to two lines with an ellipsis once it has been laid out
            mSongName.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                              ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                  @Override
                                                                                  public void onGlobalLayout() {
                                                                                      // The listener removes itself on the first layout,
                                                                                      // so the cut runs only once per holder. Text set by
                                                                                      // later binds of a recycled holder is not cut here.
                                                                                      mSongName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                                      if (mSongName.getLineCount() > 2) {
                                                                                          // Line indexes start at 0, so this is the offset
                                                                                          // just past the third line. If that offset is 90,
                                                                                          // characters 0 to 86 are kept and "..." is appended.
                                                                                          int lineEndIndex = mSongName.getLayout().getLineEnd(2);
                                                                                          String text = mSongName.getText().subSequence(0, lineEndIndex - 3) + "...";
                                                                                          mSongName.setText(text);
                                                                                      }
                                                                                  }
                                                                              });
        }

        @Override
        public float getActivationElevation() {
            // A 4dp lift, converted to pixels for this screen, is used while the row is activated.
            return KaraokeUtils.dpToPx(itemView.getContext(), 4.0F);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows scale up from 0 as they scroll into view, in either direction.
            eu.davidea.flexibleadapter.helpers.AnimatorHelper.scaleAnimator(animators, itemView, 0f);
        }
    }

    /**
     * Entry point from the adapter. Casts the holder, so it must be one made by createViewHolder.
     */
    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        bindViewHolder(adapter, (ChildViewHolder) viewHolder, position, payloads);
    }

    /**
     * The title is lowercased and trimmed, but filter is used as given, so matching ignores case
     * only if the caller passes lowercase text. A null title never matches. For example, title "My
     * Song " matches filter "song".
     */
    public boolean filter(String filter) {
        return (getTitle() != null && getTitle().toLowerCase().trim().contains(filter));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_my_record;
    }

    /**
     * Resolves the src of each img tag in the Html titles to a drawable resource by name.
     */
    private class ResourceImageGetter implements Html.ImageGetter {
        private Context context;

        public ResourceImageGetter(Context context) {
            this.context = context;
        }

        public Drawable getDrawable(String source) {
            int id;

            // getIdentifier returns 0 when no drawable of that name exists in the given package.
            id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());

            if (id == 0) {
                // the drawable resource wasn't found in our package, maybe it is a stock android drawable?
                id = context.getResources().getIdentifier(source, "drawable", "android");
            }

            if (id == 0) {
                // prevent a crash if the resource still can't be found
                return null;
            } else {
                Drawable d = context.getResources().getDrawable(id);
                // The bounds are set to the drawable's own size so the inline image span has a
                // nonzero size to draw.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        }
    }
}
