/*
 * Shows a paged list of saved recordings of one type. Records whose file is missing or fails its
 * checksum are dropped. Local-only records show at once, while uploaded ones wait until their
 * YouTube watch page is fetched in pages of 15. loadData fills pendingRecords and
 * pendingYoutubeIds, showPendingRecords and fetchYoutubeStatus drain them, and isLastPage reports
 * when both are empty. Events and upload broadcasts, live from attachView to detachView, keep rows
 * current, and the upload service bound from onViewStart to onViewStop supplies progress. Deleting
 * asks for confirmation and can also delete the uploaded video.
 */
package com.obralix.karaoke.ui.main.my_record;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.thsoft.niftydialog.NiftyDialogBuilder;
import com.thsoft.niftydialog.OnButtonClickListener;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.ItemFactory;
import com.obralix.karaoke.data.beans.ItemMyRecord;
import com.obralix.karaoke.data.beans.youtube.ApiStatusResponse;
import com.obralix.karaoke.data.beans.youtube.WatchResponse;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.services.merge.MediaMergingService;
import com.obralix.karaoke.services.upload.UploadServiceConnector;
import com.obralix.karaoke.services.upload.UploadTaskService;
import com.obralix.karaoke.settings.RemoteConfigManager;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.callback.LoadState;
import com.obralix.karaoke.ui.callback.SimpleSubscriber;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.wrapper.WrapperFragment;
import com.obralix.karaoke.ui.wrapper.WrapperPresenterImpl;
import com.obralix.karaoke.utils.CookieUtils;
import com.obralix.karaoke.utils.FileChecksum;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;
import com.utility.UtilsLib;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordListPresenterImpl<V extends RecordListView> extends BasePresenter<V> implements RecordListPresenter<V> {
    /**
     * Holds whichever subscription is current: the storage read from loadData or the batched
     * status fetch from fetchYoutubeStatus. Both assign it, so disposing it stops only the most
     * recent one.
     */
    private Disposable recordsDisposable;
    /**
     * The comma-joined videoIds still to be fetched. onRecordsLoaded builds it with
     * KaraokeUtils.joinNames, and each finished or failed page is cut from its front. It stays
     * null until the first non-empty load.
     */
    private String pendingYoutubeIds = null;
    /**
     * Records read from storage but not yet added to the view, kept in display order after the
     * reverse in onRecordsLoaded. appendRecords removes each page from it as the page is shown.
     */
    private List<Song> pendingRecords = new ArrayList<>();
    /**
     * Stays 0 until loadArguments sets it. It selects the records passed to getMyRecords and
     * filters the hasRecordFile events and the upload broadcasts.
     */
    private int recordType = 0;
    private Context context;
    private UploadReceiver receiver;
    /**
     * The handle returned by UploadServiceConnector.bind in onViewStart, passed back to unbind in
     * onViewStop.
     */
    private UploadServiceConnector.ConnectionHandle uploadServiceToken;
    /**
     * Set only from the ServiceConnection callbacks, so it is false until the service first
     * connects and again after a disconnect.
     */
    private boolean serviceBound = false;

    @Inject
    RecordListPresenterImpl(DataSource dataSource, CompositeDisposable disposables, Context context) {
        super(dataSource, disposables);
        this.context = context;
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // The receiver and the EventBus subscription are created here and released in detachView.
        // Each attachView must be paired with one detachView so neither is registered twice.
        receiver = new UploadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obralix.karaoke.UPLOAD_VIDEO");
        context.registerReceiver(receiver, filter);
        // Once registered, EventBus delivers onMessageEvent on the main thread. EventBus throws if
        // the same object is registered twice.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onViewStart() {
        // The binding lives from onViewStart to onViewStop. serviceBound gates
        // updateUploadProgress, so progress is drawn as soon as the service connects.
        this.uploadServiceToken = UploadServiceConnector.bind(context, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // serviceBound must be set before the call below, because updateUploadProgress
                // does nothing while it is false.
                serviceBound = true;
                updateUploadProgress();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceBound = false;
            }
        });
    }

    @Override
    public void onViewResume() {
        // Redraws progress on every resume. Nothing happens while the service is not bound.
        updateUploadProgress();
    }

    @Override
    public void onViewStop() {
        // Unbinding does not touch serviceBound. Only onServiceDisconnected clears it.
        UploadServiceConnector.unbind(uploadServiceToken);
    }


    @Override
    public boolean onItemClick(int position) {
        // While skipBackNavigation is set, clicks are swallowed. The method always returns
        // true, so the click is always consumed.
        if (WrapperPresenterImpl.skipBackNavigation) {
            return true;
        }
        // The item is read from the adapter, so position is an adapter position and not an index
        // into getItems.
        IFlexible item = getView().getAdapter().getItem(position);
        if (item instanceof ItemMyRecord) {
            Song song = ((ItemMyRecord) item).getRecord();
            // A local-only record whose file is gone cannot be opened. An uploaded record with no
            // videoThumb was not found by the YouTube lookup.
            if (song.videoId == null && !new File(song.localPath).exists()) {
                // Only a message is shown, and the record stays in the list.
                KaraokeUtils.showToastRes(R.string.s_file_not_exist);
            } else if (song.videoId != null && song.videoThumb == null) {
                KaraokeUtils.showToastRes(R.string.s_video_is_unavailable);
            } else {
                // The Song travels as a Parcelable under the key "data" to a WrapperFragment
                // created with 2.
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", song);
                ((MainActivity) context).showExtendedFragment(WrapperFragment.newInstance(2, bundle));
            }
        }
        return true;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadData(LoadState loadState) {//call Api page theo loaistate
        // Nothing is loaded while no view is attached.
        if (getView() != null) {
            if (loadState == LoadState.INIT) {
                // Only the first load shows the loading indicator. REFRESH and LOADMORE keep the
                // current rows visible.
                getView().showLoading();
            }
            // LOADMORE reuses the records already loaded. Every other state reloads from storage.
            if (loadState != LoadState.LOADMORE) {
                // The previous storage read or status fetch is disposed first. Otherwise its
                // completion could append stale records after pendingRecords is cleared below.
                if (recordsDisposable != null && !recordsDisposable.isDisposed()) {
                    try {
                        recordsDisposable.dispose();
                    } catch (Exception e) {
                        // A failure while disposing is only logged, and the reload goes on.
                        e.printStackTrace();
                    }
                }
                pendingRecords.clear();
                // getMyRecords runs on the io scheduler. Because observeOn comes before map,
                // filterExistingRecords and its file checks run on the main thread.
                recordsDisposable = getDataManager()
                        .getMyRecords(recordType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(list -> filterExistingRecords(list))
                        .subscribe((Boolean filtered) -> {
                            // loadState is captured so that the page logic for this same load runs
                            // once filtering is done.
                            onRecordsLoaded(loadState, filtered);
                        });
            } else {
                // LOADMORE shows the next page from pendingRecords, or fetches the next page of
                // ids when unresolved uploaded records block it.
                showPendingRecords(loadState);
            }
        }
    }

    /**
     * fetched is reset to 0 so every uploaded record is looked up again on this load. Only records
     * whose local file exists and passes isValidFile are kept; all others are dropped silently.
     */
    private Boolean filterExistingRecords(List list) {
        // The raw list is cast element by element, so every element must be a Song or the loop
        // throws.
        for (Song song : (List<Song>) list) {
            song.fetched = 0;
            // Both the file's existence and its checksum against the stored md5 must pass. A
            // record failing either never enters pendingRecords.
            if (new File(song.localPath).exists() && FileChecksum.isValidFile(song.md5, new File(song.localPath))) {
                // The "unavailable" suffix is added to videoTitle up front. A successful YouTube lookup
                // later overwrites videoTitle for records it finds, so the suffix stays only on videos
                // the lookup did not return.
                if (song.videoId != null && UtilsLib.isNetworkConnect(context)) {
                    song.videoTitle = song.videoTitle + " - " + context.getString(R.string.s_video_is_unavailable);
                }
                pendingRecords.add(song);
            }
        }
        // RefreshState is posted with recordType so that listeners can tell which record list was
        // reloaded.
        EventBus.getDefault().post(new Event(EventType.RefreshState, recordType));
        // The result is always true and only tells the subscriber that filtering has finished.
        return true;
    }

    private void onRecordsLoaded(LoadState loadState, Boolean filtered) {
        // pendingRecords is reversed before paging, so pages are taken from the far end of the
        // order that getMyRecords returned.
        Collections.reverse(pendingRecords);
        // An empty result clears the rows and gives the adapter an empty copy, so the previous
        // list does not stay on screen.
        if (pendingRecords.size() == 0) {
            getView().showEmptyMessage(R.string.no_items);
            getView().hideLoading();
            getView().getItems().clear();
            // The adapter receives a new CopyOnWriteArrayList built from getItems, not the
            // getItems list itself.
            getView().getAdapter().updateDataSet(new CopyOnWriteArrayList<>(getView().getItems()));
        } else {
            // pendingYoutubeIds is the comma-joined list that paging consumes from the front. It
            // is only rebuilt on a non-LOADMORE load.
            pendingYoutubeIds = KaraokeUtils.joinNames(pendingRecords);
            showPendingRecords(loadState);
            // Progress is drawn again after the rows are rebuilt, so records being uploaded show
            // their current state.
            updateUploadProgress();
        }
    }

    private void showPendingRecords(LoadState loadState) {
        // The page size is 15 here and in fetchYoutubeStatus. Change both together so the id page
        // and the record page stay the same size.
        List<Song> readyRecords = takeReadyRecords(pendingRecords, 15);
        // Example: three local-only records followed by an uploaded one with fetched 0 at index 3
        // give an empty page, since its count 3 is under 15, so the ids are fetched before
        // anything is shown.
        if (readyRecords.size() > 0) {
            getView().hideLoading();
            appendRecords(loadState, readyRecords);
        } else if (!TextUtils.isEmpty(pendingYoutubeIds)) {
            // Local-only records come first. When the next records are uploaded ones that are
            // still unresolved, the leading part of pendingYoutubeIds is fetched, cut by
            // prefixUntilNthChar at ',' with 15. When nothing is ready and no ids remain, null
            // is passed to the adapter.
            fetchYoutubeStatus(KaraokeUtils.prefixUntilNthChar(pendingYoutubeIds, ',', 15), loadState);
        } else {
            // Passing null tells the adapter that this load-more added nothing.
            getView().getAdapter().onLoadMoreComplete((List) null);
        }
    }

    //refresh lại khi có 1 tin nhắn
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (event.type == EventType.FIREBASE_REMOTE_FETCH_SUCCESS && getView() != null) {
            // A successful remote config fetch only redraws the rows and reloads nothing.
            getView().refreshAdapter();
        }
        // The matching record is removed by songId, taken from data[0] as a Long, and
        // skipBackNavigation is cleared so clicks work again.
        if (event.type == EventType.deleteRecord) {
            WrapperPresenterImpl.skipBackNavigation = false;
            for (int i = 0; i < getView().getAdapter().getItemCount(); i++) {
                if (getView().getAdapter().getItem(i) instanceof ItemMyRecord) {
                    // For deleteRecord, data[0] must be a Long. The cast throws for any other
                    // type.
                    Long songId = (Long) event.data[0];
                    if (((ItemMyRecord) getView().getAdapter().getItem(i)).getRecord().songId.longValue() == songId.longValue()) {
                        getView().getAdapter().removeItem(i);
                    }
                }
            }
        }

        if (event.type == EventType.hasRecordFile) {
            // For hasRecordFile, data[0] must be a Song.
            Song song = (Song) event.data[0];
            // type is compared with recordType, so a new record appears only in the list of its
            // own type. It goes to the top of both the item list and the adapter.
            if (song.type == recordType) {
                AbstractFlexibleItem item = ItemFactory.getInstance().createRecordItem(song);
                getView().getItems().add(0, item);
                getView().getAdapter().addItem(0, item);
                // notifyDataSetChanged after addItem redraws every row, not only the inserted one.
                getView().getAdapter().notifyDataSetChanged();
            }
        }
        if (event.type == EventType.rateChange) {
            for (int i = 0; i < getView().getAdapter().getItemCount(); i++) {
                if (getView().getAdapter().getItem(i) instanceof ItemMyRecord) {
                    Song song = ((ItemMyRecord) getView().getAdapter().getItem(i)).getRecord();
                    // For rateChange, data[0] is the videoId and data[1] is the new liked state.
                    // The count in likeCount moves by one with the state, and only the first
                    // matching row changes.
                    if (song.liked != (Boolean) event.data[1] && song.videoId != null && song.videoId.equals(event.data[0])) {
                        song.liked = (Boolean) event.data[1];
                        if (((Boolean) event.data[1])) {
                            song.likeCount += 1;
                        } else {
                            song.likeCount -= 1;
                        }
                        // Only the changed row is redrawn.
                        getView().getAdapter().notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
        if (event.type == EventType.MyRecordListChanged) {
            // REFRESH reloads from storage and rebuilds pendingRecords and pendingYoutubeIds
            // without showing the loading indicator.
            loadData(LoadState.REFRESH);
        }
        if (event.type == EventType.MyRecordStateChanged) {
            for (int i = 0; i < getView().getAdapter().getItemCount(); i++) {
                if (getView().getAdapter().getItem(i) instanceof ItemMyRecord && event.data[0] instanceof Song) {
                    Song song = Objects.requireNonNull(((ItemMyRecord) getView().getAdapter().getItem(i))).getRecord();

                    // Records are matched on localPath, which is also used as the local file
                    // path. Every field shown in the row is copied from the new Song.
                    if (song.localPath != null && song.localPath.equals(((Song) event.data[0]).localPath)) {
                        Song updated = ((Song) event.data[0]);
                        song.videoThumb = updated.videoThumb;
                        song.videoId = updated.videoId;
                        song.videoTitle = updated.videoTitle;
                        song.channelTitle = updated.channelTitle;
                        song.state = updated.state;
                        song.viewCount = updated.viewCount;
                        song.likeCount = updated.likeCount;
                        song.liked = updated.liked;
                        song.commentCount = updated.commentCount;
                        getView().getAdapter().notifyItemChanged(i);
                        break;
                    }

                }
            }
        }
        if (event.type == EventType.commentChange) {
            for (int i = 0; i < getView().getAdapter().getItemCount(); i++) {
                if (getView().getAdapter().getItem(i) instanceof ItemMyRecord && event.data[0] instanceof Song) {
                    Song song = Objects.requireNonNull(((ItemMyRecord) getView().getAdapter().getItem(i))).getRecord();

                    // A comment change is matched by videoId and updates only commentCount.
                    if (song.videoId != null && song.videoId.equals(((Song) event.data[0]).videoId)) {
                        song.commentCount = ((Song) event.data[0]).commentCount;
                        getView().getAdapter().notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }


    @Override
    public boolean isLastPage() {
        // There are no more pages only when every YouTube id has been fetched and every pending
        // record has been shown.
        return TextUtils.isEmpty(pendingYoutubeIds) && pendingRecords.size() == 0;
    }

    @Override
    public void loadArguments(Bundle bundle) {
        // recordType is read from the "type" argument and decides which records this list loads
        // and which events and broadcasts it accepts.
        recordType = bundle.getInt("type");
    }


    @Override
    public void onDeleteClick(Song song, int position) { // show dialog confirm
        // Clicking a row asks for confirmation before deleting the record.
        showDeleteConfirm(song, position);
    }

    private void showDeleteConfirm(final Song song, final int position) {
        // Only the positive button runs deleteRecord. The negative button gets no listener, so it
        // does nothing besides what the dialog does itself.
        NiftyDialogBuilder.getInstance(context)
                .titleRes(R.string.s_warning)
                .messageRes(R.string.s_delete_record_confirm)
                .positiveButton(R.string.action_confirm, (dialogBuilder, view) -> deleteRecord(song, position, dialogBuilder, view))
                .negativeButton(R.string.action_cancel, null)
                .customView((View) null)
                .show();
    }

    // Function này sẽ xử lý delete recordfile ở list myrecord.
    private void deleteRecord(Song song, int position, NiftyDialogBuilder dialogBuilder, View view) {
        // The confirm dialog is closed before any work starts.
        dialogBuilder.dismiss();
        // The upload is cancelled and the id broadcast before anything is deleted. This happens
        // even if the call below returns early.
        UploadTaskService.cancelUpload(context, song);

        // The record id is broadcast through MediaMergingService before storage is touched.
        MediaMergingService.broadcastMyRecordId(context, song.songId);

        // Uploaded records need a network connection when remote config is ready. Offline, nothing
        // is deleted from storage and no message is shown.
        if (song.videoId != null && RemoteConfigManager.getInstance().isReady()) {
            if (!KaraokeUtils.isNetworkAvailable()) {
                return;
            }

            // For uploaded records both outcomes are handled: success goes to
            // onDeleteRecordResult, and any error goes to onDeleteError.
            getDataManager().deleteMyRecord(song)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Boolean deleted) -> onDeleteRecordResult(song, position, deleted)
                            , (Throwable error) -> onDeleteError(error));

        } else {
            // Local-only records, and any record while remote config is not ready, take this path.
            // It passes only a success handler.
            getDataManager().deleteMyRecord(song)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Boolean deleted) -> onDeleteFinished(song, position, deleted));
        }
    }

    /**
     * The local file is deleted only after storage reports success, and then the row at the
     * original position is removed.
     */
    private void onDeleteFinished(Song song, int position, Boolean deleted) {
        if (deleted) {
            // The storage row is removed first and the file on disk afterwards, and the result of
            // File.delete is not checked.
            new File(song.localPath).delete();
            if (getView() != null) {
                // position is the one captured when the dialog opened, not looked up again.
                getView().getAdapter().removeItem(position);
                KaraokeUtils.showToastRes(R.string.s_delete_successfully);
            }
        } else {
            if (getView() != null) {
                KaraokeUtils.showToastRes(R.string.s_delete_file_error);
            }
        }
    }

    private void onDeleteRecordResult(Song song, int position, Boolean deleted) {
        if (deleted) {
            if (getView() != null) {
                // Unlike onDeleteFinished, the file is deleted only while a view is attached.
                new File(song.localPath).delete();
                getView().getAdapter().removeItem(position);
                if (getView() != null) {
                    KaraokeUtils.showToastRes(R.string.s_delete_successfully);
                }
                // After the local delete succeeds, the user is asked separately whether to delete
                // the uploaded video.
                deleteYoutubeVideo(song.videoId);
            }
        } else {
            if (getView() != null) {
                KaraokeUtils.showToastRes(R.string.s_delete_file_error);
            }
        }
    }

    private void onDeleteError(Throwable error) {
        // The Throwable itself is not shown. Every failure gives the same message.
        if (getView() != null) {
            KaraokeUtils.showToastRes(R.string.s_delete_file_error);
        }
    }

    private void deleteYoutubeVideo(String videoId) {
        // A second dialog opens. Cancel leaves the uploaded video in place, and only the local
        // record is gone.
        NiftyDialogBuilder.getInstance(context)
                .titleRes(R.string.s_warning)
                .messageRes(R.string.s_delete_record_confirm2)
                .positiveButton(R.string.action_ok, new OnButtonClickListener() {
                    @Override
                    public void OnClick(NiftyDialogBuilder dialogBuilder, View view) {
                        dialogBuilder.dismiss();

                        // The authorization value is built from the current Unix time in seconds
                        // and a SHA-1 of that time joined with the SAPISID cookie and a fixed
                        // origin.
                        long timestamp = System.currentTimeMillis() / 1000;
                        Map<String, String> cookies = CookieUtils.getCookieMap(context);
                        // The request sends the app cookies and a fixed JSON body, with videoId
                        // concatenated into it without escaping.
                        getDataManager()
                                .deleteVideo("en-US",
                                        "SAPISIDHASH " + timestamp + "_" + UtilsLib.encryptSHA1(timestamp + " " + cookies.get("SAPISID") + " https://studio.youtube.com")
                                        , CookieUtils.getAppCookies(context),
                                        "YOUR_API_KEY",
                                        "{\"context\":{\"client\":{\"clientName\":62,\"clientVersion\":\"1.20190717.0.0\",\"hl\":\"vi\",\"gl\":\"VN\",\"experimentIds\":[]},\"request\":{\"returnLogEntry\":true,\"internalExperimentFlags\":[{\"key\":\"restudio_hagrid\",\"value\":\"false\"},{\"key\":\"enable_lcr_account_menu\",\"value\":\"false\"},{\"key\":\"enable_client_streamz_web\",\"value\":\"true\"},{\"key\":\"web_gel_debounce_ms\",\"value\":\"10000\"},{\"key\":\"restudio_banners\",\"value\":\"true\"},{\"key\":\"enable_mobile_crosswalk_selection\",\"value\":\"false\"},{\"key\":\"restudio_thumbnails\",\"value\":\"false\"},{\"key\":\"capping_comment_replies\",\"value\":\"false\"},{\"key\":\"json_serialize_service_endpoints2\",\"value\":\"true\"},{\"key\":\"is_browser_support_for_webcam_streaming\",\"value\":\"true\"},{\"key\":\"enable_creator_comment_filters\",\"value\":\"false\"},{\"key\":\"analytics_snowball\",\"value\":\"false\"},{\"key\":\"restudio_web_canary_holdback\",\"value\":\"false\"},{\"key\":\"live_chat_invite_only_mode_creator_ui\",\"value\":\"false\"},{\"key\":\"restudio_upload_link\",\"value\":\"true\"},{\"key\":\"live_chat_continuation_expiration_usec\",\"value\":\"300000000\"},{\"key\":\"console_log_js_exceptions\",\"value\":\"true\"},{\"key\":\"live_chat_unicode_emoji_json_url\",\"value\":\"https://www.gstatic.com/youtube/img/emojis/emojis-svg-1.json\"},{\"key\":\"restudio_hats\",\"value\":\"true\"},{\"key\":\"analytics_deep_dive_view\",\"value\":\"true\"},{\"key\":\"restudio\",\"value\":\"false\"},{\"key\":\"log_js_exceptions_fraction\",\"value\":\"1\"},{\"key\":\"json_serialize_shut_off2\",\"value\":\"false\"},{\"key\":\"log_window_onerror_fraction\",\"value\":\"1\"},{\"key\":\"yta_see_more_link\",\"value\":\"true\"},{\"key\":\"restudio_disable_hash\",\"value\":\"true\"},{\"key\":\"restudio_scheduled_publishing\",\"value\":\"true\"},{\"key\":\"custom_csi_timeline_use_gel\",\"value\":\"false\"},{\"key\":\"force_route_delete_playlist_to_outertube\",\"value\":\"false\"},{\"key\":\"retry_web_logging_batches\",\"value\":\"true\"},{\"key\":\"restudio_nav_refresh\",\"value\":\"true\"},{\"key\":\"enable_live_studio_url\",\"value\":\"true\"},{\"key\":\"live_chat_show_settings_in_creator_studio\",\"value\":\"true\"},{\"key\":\"is_browser_supported_for_chromecast_streaming\",\"value\":\"false\"},{\"key\":\"add_creator_entities_to_accounts_list\",\"value\":\"true\"},{\"key\":\"fill_submit_endpoint_on_preview_web\",\"value\":\"false\"},{\"key\":\"enable_polymer_resin\",\"value\":\"false\"},{\"key\":\"enable_live_studio_ux\",\"value\":\"true\"},{\"key\":\"log_sequence_info_on_gel_web\",\"value\":\"false\"},{\"key\":\"enable_live_premieres_creation\",\"value\":\"true\"},{\"key\":\"highlight_clip_creation_ftue_display_option\",\"value\":\"0\"},{\"key\":\"restudio_web_canary\",\"value\":\"false\"},{\"key\":\"web_system_health_fraction\",\"value\":\"1\"},{\"key\":\"enable_midroll_ad_insertion\",\"value\":\"true\"},{\"key\":\"web_logging_max_batch\",\"value\":\"100\"},{\"key\":\"content_owner_delegation\",\"value\":\"false\"},{\"key\":\"analytics_headlines_holdback_state\",\"value\":\"1\"},{\"key\":\"restudio_onboarding\",\"value\":\"true\"},{\"key\":\"matterhorn_v1_study\",\"value\":\"0\"},{\"key\":\"flush_onbeforeunload\",\"value\":\"true\"},{\"key\":\"restudio_comments\",\"value\":\"true\"}]}},\"videoId\":\"" + videoId + "\"}")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ApiStatusResponse>() {
                                            @Override
                                            public void accept(ApiStatusResponse response) {
                                                // Only the reply's success flag decides which
                                                // message is shown. A failed request shows the same
                                                // error message.
                                                if (response.success) {
                                                    KaraokeUtils.showToastRes(R.string.s_delete_successfully);
                                                } else {
                                                    KaraokeUtils.showToastRes(R.string.s_delete_error_msg);
                                                }
                                            }
                                        },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable error) {
                                                KaraokeUtils.showToastRes(R.string.s_delete_error_msg);
                                            }
                                        });
                    }

                })
                .negativeButton(R.string.action_cancel, null)
                .customView((View) null)
                .show();
    }

    private void appendRecords(LoadState loadState, List<Song> readyRecords) { // append myRecord dang toi
        // A fresh load replaces the rows. LOADMORE keeps them and adds this page.
        if (loadState != LoadState.LOADMORE) {
            getView().getItems().clear();
        }
        // removeAll matches by Song.equals, so the shown records leave pendingRecords and are
        // never shown twice.
        pendingRecords.removeAll(readyRecords);

        List<AbstractFlexibleItem> items = ItemFactory.getInstance().createRecordItems(readyRecords);
        // With a top-endless adapter the page is reversed and put in front. Example: page [a,b,c]
        // over existing rows [x] gives [c,b,a,x].
        if (getView().getAdapter().isTopEndless()) {
            Collections.reverse(items);
            getView().getItems().addAll(0, items);
        } else {
            getView().getItems().addAll(items);
        }

        if (loadState == LoadState.LOADMORE) {
            // LOADMORE hands only the new items to onLoadMoreComplete and expands each of them,
            // while other states replace the whole data set.
            getView().getAdapter().onLoadMoreComplete(items, 5000L);
            for (AbstractFlexibleItem item : items) {
                getView().getAdapter().expand(item, true);
            }
        } else {
            getView().getAdapter().updateDataSet(new CopyOnWriteArrayList<>(getView().getItems()));
        }
        // The new rows get their upload progress right away.
        updateUploadProgress();
    }

    private void fetchYoutubeStatus(String youtubeIds, LoadState loadState) { //fetch at yotube status
        try {
            List apiCalls = new ArrayList<>();
            // Each id in the page gets its own fetchWatchPage call. The inner loop marks the
            // matching records as fetched before any call is subscribed.
            for (String videoId : youtubeIds.split(",")) {
                for (Song song : pendingRecords) {
                    if (song.videoId != null && song.videoId.equals(videoId)) {
                        // Each record in this page is marked as fetched (fetched 1) before the
                        // request is made. If the call then fails or returns nothing for it,
                        // takeReadyRecords still treats it as ready, so it is not fetched again.
                        song.fetched = 1;
                    }
                }
                //Call api get info Song from youtube
                apiCalls.add(getDataManager().fetchWatchPage("en-US",
                        CookieUtils.getYtIdToken(MyApplication.getInstance()),
                        CookieUtils.getAppCookies(MyApplication.getInstance()), videoId, 1));
            }

            // getItems is cleared only for a fresh load. LOADMORE keeps the rows already
            // shown.
            if (loadState != LoadState.LOADMORE) {
                // This runs before the calls are merged, so a fresh load clears the rows while the
                // fetch is still in flight.
                getView().getItems().clear();
            }

            // A failed or missing response does not abort the page. Completion and error both go
            // on to append whatever records are ready.
            recordsDisposable = (Disposable) Observable.merge(apiCalls, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new SimpleSubscriber<WatchResponse[]>() {
                        @Override
                        public void onNext(WatchResponse[] watchResponses) {
                            super.onNext(watchResponses);
                            // Responses without a playerResponse are skipped. If any required
                            // field further down is missing, an exception is thrown and only that
                            // response is skipped.
                            for (WatchResponse watchResponse : watchResponses) {
                                if (watchResponse.playerResponse != null) {
                                    try {
                                        // Each response is parsed into a temporary Song, which is
                                        // then matched against pendingRecords by videoId.
                                        Song song = new Song();
                                        song.videoId = watchResponse.playerResponse.videoDetails.videoId;
                                        song.videoTitle = watchResponse.playerResponse.videoDetails.title;
                                        song.videoDescript = watchResponse.playerResponse.videoDetails.shortDescription;
                                        song.videoThumb = watchResponse.playerResponse.videoDetails.thumbnail.thumbnails.get(0).url;
                                        song.channelTitle = watchResponse.playerResponse.videoDetails.author;
                                        // lengthSeconds is formatted into the duration text, and
                                        // viewCount is parsed into a number.
                                        song.duration = KaraokeUtils.formatDuration(watchResponse.playerResponse.videoDetails.lengthSeconds);
                                        song.viewCount = KaraokeUtils.parseLongOrZero(watchResponse.playerResponse.videoDetails.viewCount);
                                        // liked comes from the first menu button's toggle, and
                                        // likeCount holds that button's count text, not a
                                        // duration.
                                        song.liked = watchResponse.response.contents.twoColumnWatchNextResults.results.results.contents.get(0).videoPrimaryInfoRenderer.videoActions.menuRenderer.topLevelButtons.get(0).toggleButtonRenderer.isToggled;
                                        song.likeCount = KaraokeUtils.parseLongOrZero(watchResponse.response.contents.twoColumnWatchNextResults.results.results.contents.get(0).videoPrimaryInfoRenderer.videoActions.menuRenderer.topLevelButtons.get(0).toggleButtonRenderer.toggledText.simpleText);
                                        // When the video is not liked, the count is lowered by
                                        // one. For example, count text "12" with liked false gives
                                        // likeCount 11, and liked true keeps 12.
                                        song.likeCount = song.liked ? song.likeCount : song.likeCount - 1;
                                        song.xsrfToken = watchResponse.xsrfToken;
                                        song.csn = watchResponse.csn;

                                        // The comments continuation and itct are optional. Failing to read
                                        // them leaves both unset but still keeps the rest of the
                                        // record.
                                        try {
                                            // The comments continuation is read from contents
                                            // index 2, the third entry of the watch results.
                                            song.commentsContinuation = watchResponse.response.contents.twoColumnWatchNextResults.results.results.contents.get(2).itemSectionRenderer.continuations.get(0).nextContinuationData.continuation;
                                            song.commentsItct = watchResponse.response.contents.twoColumnWatchNextResults.results.results.contents.get(2).itemSectionRenderer.continuations.get(0).nextContinuationData.clickTrackingParams;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // This loop runs once for every parsed response, so every
                                        // record in the page is marked and then updated from its
                                        // own response.
                                        for (Song item : pendingRecords) {
                                            // contains is a substring test on the comma-joined
                                            // page. Any record whose id appears in it is marked as
                                            // fetched, even if no response came back for it.
                                            if ((item.videoId != null) && youtubeIds.contains(item.videoId)) {
                                                item.fetched = 1;
                                            }
                                            // Only these fields are copied onto the pending
                                            // record. channelTitle, videoDescript and the tokens stay on the
                                            // temporary Song.
                                            if (item.videoId != null && song.videoId.equals(item.videoId)) {
                                                item.videoThumb = song.videoThumb;
                                                item.videoTitle = song.videoTitle;
                                                item.viewCount = song.viewCount;
                                                item.likeCount = song.likeCount;
                                                item.commentCount = song.commentCount;
                                                item.liked = song.liked;
                                                item.fetched = 1;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            if (getView() != null) {
                                // The indicator is hidden on every completed page, whether or not
                                // rows were added.
                                getView().hideLoading();
                            }

                            // remove youtube ids of this page
                            pendingYoutubeIds = pendingYoutubeIds.replaceFirst(youtubeIds, "");

                            // By here this page's ids have been cut out of pendingYoutubeIds with
                            // replaceFirst. For that to work, youtubeIds must be the exact leading
                            // text that prefixUntilNthChar returned. The error path below does the
                            // same removal and append, so a failed page still moves paging
                            // forward.
                            List<Song> readyRecords = takeReadyRecords(pendingRecords, 15);


                            // appendRecords removes these records from pendingRecords and redraws
                            // progress. With an empty page and LOADMORE it still calls
                            // onLoadMoreComplete, with an empty list.
                            appendRecords(loadState, readyRecords);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().hideLoading();
                            }

                            // remove youtube ids of this page
                            pendingYoutubeIds = pendingYoutubeIds.replaceFirst(youtubeIds, "");

                            List<Song> readyRecords = takeReadyRecords(pendingRecords, 15);
                            // An error ends the merged stream, so no responses after it are
                            // received. This page's records are already marked fetched and are
                            // shown with whatever fields they hold.
                            appendRecords(loadState, readyRecords);
                        }
                    });
        } catch (Exception e) {
            // An exception while building the calls is only logged, and pendingYoutubeIds stays
            // unchanged, so the same page is tried on the next load.
            e.printStackTrace();
        }
    }

    /**
     * A record that has a videoId but no YouTube status yet (fetched 0) blocks the whole page: the
     * first one found within the first size records makes the result empty, so showPendingRecords
     * fetches statuses instead. Once size records have been counted, later unresolved records no
     * longer block, and every remaining record is returned, not only the first size.
     */
    private List<Song> takeReadyRecords(List<Song> songs, int size) {
        List<Song> result = new ArrayList<>();
        int count = 0;
        for (Song song : songs) {
            // Example with size 15: [local, uploaded with fetched 0] returns empty. Fifteen local
            // records followed by one unresolved uploaded record reach it with count 15, which is
            // no longer under 15, so all 16 are returned.
            if (song.videoId != null && song.fetched == 0 && count < size) {
                return new ArrayList<>();
            }
            count++;
            result.add(song);
        }

        return result;
    }

    private void updateUploadProgress() {
        // With no bound service nothing is drawn. onServiceConnected calls this again once the
        // binding is made.
        if (serviceBound) {
            for (int i = 0; i < getView().getAdapter().getItemCount(); i++) {
                if (getView().getAdapter().getItem(i) instanceof ItemMyRecord) {
                    Song song = ((ItemMyRecord) getView().getAdapter().getItem(i)).getRecord();
                    // Progress is refreshed only while the upload service is bound, and only for
                    // rows that are queued or whose state is neither -1 nor 2. Rows that are not
                    // uploading right now are reset to 0.
                    if (UploadServiceConnector.isQueued(song)
                            || song.state != -1 && song.state != 2) {
                        if (UploadServiceConnector.isUploading(song)) {
                            ((ItemMyRecord) getView().getAdapter().getItem(i)).updateProgress(song, UploadServiceConnector.getProgress());
                        } else {
                            ((ItemMyRecord) getView().getAdapter().getItem(i)).updateProgress(song, 0);
                        }
                        // Every row that passes the state test is redrawn, including the rows
                        // reset to 0.
                        getView().getAdapter().notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing the current subscription keeps a pending storage read or status fetch from
        // delivering after detach.
        if (recordsDisposable != null) recordsDisposable.dispose();
        EventBus.getDefault().unregister(this);
        // unregisterReceiver throws for a receiver that is not registered, so detachView must
        // follow exactly one attachView.
        context.unregisterReceiver(receiver);
    }

    /**
     * An inner class, so it reads recordType and getView from the presenter. It is registered only
     * between attachView and detachView.
     */
    public class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // A receiver registered without a handler runs on the main thread, so the adapter is
            // changed directly.
            handleUploadProgress(intent);
        }

        private void handleUploadProgress(Intent intent) {
            // Only upload broadcasts for this list's recordType are handled. A missing EXTRA_TYPE
            // reads as -1, and a missing record id reads as 0.
            if (intent == null || !intent.getAction().equals("com.obralix.karaoke.UPLOAD_VIDEO")) return;
            int type = intent.getIntExtra("EXTRA_TYPE", -1);

            if (recordType == type) {
                Song song;
                // The primitive from getLongExtra is boxed, and songId.equals compares the two
                // Long values by value.
                Long recordId = intent.getLongExtra("EXTRA_MY_RECORD_ID", 0L);
                int progress = intent.getIntExtra("EXTRA_UPLOADING_PROGRESS", 0);

                for (int i = 0; i < getView().getAdapter().getItemCount(); i++) {
                    if (getView().getAdapter().getItem(i) instanceof ItemMyRecord) {
                        song = ((ItemMyRecord) getView().getAdapter().getItem(i)).getRecord();
                        // Only the first row with a matching songId gets the new progress.
                        if (song.songId.equals(recordId)) {
                            ((ItemMyRecord) getView().getAdapter().getItem(i)).updateProgress(song, progress);
                            getView().getAdapter().notifyItemChanged(i);
                            break;
                        }

                    }
                }
            }
        }
    }


}
