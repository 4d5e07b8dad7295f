/*
 * Drives a comments screen for one Song record. loadArguments takes the song, populateHeader puts
 * an ItemVideoInfo header at position 0 and starts refreshItems, which collects tokens from a
 * watch page and then pages of comments, turning them into flexible adapter items. attachView
 * registers on EventBus, adds an upload broadcast receiver and binds the upload service; onPause
 * and detachView release these. The song field is the shared state: tokens, counts and like state
 * live on it and survive refreshRecord replacements. attachView must come before loadArguments,
 * because most methods use getView() and song without null checks.
 */
package com.obralix.karaoke.ui.comment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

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
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.ItemAddComment;
import com.obralix.karaoke.data.beans.ItemComment;
import com.obralix.karaoke.data.beans.ItemFactory;
import com.obralix.karaoke.data.beans.ItemMoreSubComment;
import com.obralix.karaoke.data.beans.ItemSubComment;
import com.obralix.karaoke.data.beans.ItemVideoInfo;
import com.obralix.karaoke.data.beans.model.Comment;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.data.beans.youtube.ApiStatusResponse;
import com.obralix.karaoke.data.beans.youtube.CreateCommentResponse;
import com.obralix.karaoke.data.beans.youtube.CreateReplyResponse;
import com.obralix.karaoke.data.beans.youtube.NextResponse;
import com.obralix.karaoke.data.beans.youtube.WatchResponse;
import com.obralix.karaoke.services.merge.MediaMergingService;
import com.obralix.karaoke.services.upload.UploadServiceConnector;
import com.obralix.karaoke.services.upload.UploadTaskService;
import com.obralix.karaoke.settings.RemoteConfigManager;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.callback.LoadState;
import com.obralix.karaoke.ui.callback.SimpleSubscriber;
import com.obralix.karaoke.ui.comment.dialog.DialogMessage;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.utils.CookieUtils;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * V is the view type. getView and getDataManager, used throughout, are inherited from
 * BasePresenter.
 */
public class CommentsListPresenterImpl<V extends CommentsListView> extends BasePresenter<V>
		implements CommentsListPresenter<V> {

	/**
	 * A new receiver is created in every attachView and unregistered in detachView, so detachView
	 * must always follow an attachView.
	 */
	private UploadReceiver uploadReceiver;
	/**
	 * The record on screen. It is set in loadArguments and replaced by refreshRecord with the
	 * stored record, with token and count fields copied across. Most methods dereference it
	 * without a null check.
	 */
	private Song song;
	/**
	 * Non-null only once the record has a videoId; refreshItems returns at once while it is null,
	 * so a record without one never loads comments.
	 */
	private String videoId;
	/**
	 * Flipped by each hiddenComment event; while true, loadMore ends the load-more indicator
	 * without requesting a page.
	 */
	private boolean commentsHidden = false;
	/**
	 * Snapshot of the item list taken when comments are hidden, put back when they are shown
	 * again.
	 */
	private List<AbstractFlexibleItem> hiddenItems = new ArrayList<>();
	/**
	 * Handle returned by bind and passed to unbind in onPause.
	 */
	private UploadServiceConnector.ConnectionHandle uploadService;
	/**
	 * True between onServiceConnected and either onServiceDisconnected or onPause; refreshRecord
	 * does nothing while it is false.
	 */
	private boolean serviceBound = false;
	/**
	 * Used to register the receiver, bind the service and build dialogs, and cast to MainActivity
	 * when a delete has to pop the fragment.
	 */
	private Context context;
	/**
	 * URL of the next comments page. null means no further page, and loadMore checks it before
	 * requesting one.
	 */
	private String continuationUrl = null;

	@Inject
	public CommentsListPresenterImpl(DataSource dataSource, CompositeDisposable disposables,
	                         Context context) {
		super(dataSource, disposables);
		// The injected Context is kept for the whole presenter lifetime, since receivers, binding
		// and dialogs all need it.
		this.context = context;
	}

	@Override
	public void attachView(V view) {
		super.attachView(view);
		// The EventBus registration is undone in detachView. A second attachView without
		// detachView would register this presenter twice.
		EventBus.getDefault().register(this);
		// A fresh receiver on each attach means the one unregistered in detachView is always the
		// last one registered.
		uploadReceiver = new UploadReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.obralix.karaoke.UPLOAD_VIDEO");
		context.registerReceiver(uploadReceiver, intentFilter);
		// The handle is kept so onPause can unbind. Each connection runs refreshRecord so the
		// header shows the stored record and upload progress as soon as the service is available.
		uploadService = UploadServiceConnector.bind(context, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
				DebugLog.loge("onServiceConnected");
				serviceBound = true;
				refreshRecord();
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				serviceBound = false;
			}
		});
	}

	/**
	 * Reloads the record by songId from the data manager and either applies the change to uploaded
	 * in the header or refreshes the header's upload percent. song must already be set by
	 * loadArguments.
	 */
	@SuppressLint("CheckResult")
	private void refreshRecord() {
		// This does nothing until the upload service is bound and a view is attached. The header
		// row is assumed to be at position 0.
		if (getView() == null || !serviceBound)
			return;
		// getMyRecordNow returns the stored record directly; a null result leaves the screen
		// unchanged.
		Song currentRecord = getDataManager().getMyRecordNow(song.songId);
		if (currentRecord != null) {
			// Compare before song is replaced below: state 2 marks an uploaded record, so this is
			// true only on the change from not uploaded to uploaded.
			boolean isUploaded = song.state != 2 && currentRecord.state == 2;
			// These four fields were filled from the watch response in refreshItems. They are
			// carried over so that replacing song with the stored record does not reset the counts
			// and like state shown in the header.
			long durationMs = song.likeCount;
			long lastModified = song.commentCount;
			long fileSize = song.viewCount;
			Boolean favorite = song.liked;
			// The watch tokens are carried over too, or the next page and likes lose them.
			Song watch = song;
			song = currentRecord;
			song.likeCount = durationMs;
			song.commentCount = lastModified;
			song.viewCount = fileSize;
			song.liked = favorite;
			song.xsrfToken = watch.xsrfToken;
			song.csn = watch.csn;
			song.commentsItct = watch.commentsItct;
			song.commentsContinuation = watch.commentsContinuation;
			song.createCommentItct = watch.createCommentItct;
			song.createCommentParams = watch.createCommentParams;
			if (isUploaded) {
				// The cast holds because populateHeader adds the ItemVideoInfo header first,
				// before any other row.
				ItemVideoInfo header = (ItemVideoInfo) getView().getRecyclerAdapter().getCurrentItems().get(0);
				header.setRecord(song);
				getView().getRecyclerAdapter().updateItem(header);
				// The add-comment row is added only once the record has a videoId and remote
				// config is ready, the same rule populateHeader uses.
				if (song.videoId != null && RemoteConfigManager.getInstance().isReady()) {
					videoId = song.videoId;
					// The row is appended to the view list and the whole list is then pushed to
					// the adapter. isUploaded can be true only once, because after the replacement
					// song.state is already 2.
					getView().getItems().add(new ItemAddComment("addcomment"));
					getView().getRecyclerAdapter().updateDataSet(getView().getItems());
				}
			} else {
				DebugLog.loge("\nRecordID: " + currentRecord.songId + "\n" + "State: " + currentRecord.state
						+ "\nisRecordUploading: " + UploadServiceConnector.isUploading(currentRecord));
				// The percent is reset to 0 before the upload check, so once this record stops
				// uploading the header no longer shows the old percent; notifyItemChanged(0)
				// redraws it in both cases.
				ItemVideoInfo videoInfo = (ItemVideoInfo) getView().getRecyclerAdapter().getItem(0);
				videoInfo.setRecordAndPercent(song, 0);
				// Progress is shown only while this record is uploading. Otherwise it stays at 0.
				if (UploadServiceConnector.isUploading(song)) {
					videoInfo.setRecordAndPercent(song, UploadServiceConnector.getProgress());
				}
				getView().getRecyclerAdapter().notifyItemChanged(0);
			}
		}
	}

	@Override
	public void loadArguments(Bundle argument) {
		// The bundle must hold a Song under "data"; populateHeader dereferences it at once, so a
		// missing extra ends in a NullPointerException.
		song = argument.getParcelable("data");
		populateHeader();
	}

	private void populateHeader() {
		// Comments are loaded only for a record that has a videoId, and only after remote config
		// is ready.
		if (song.videoId != null) videoId = song.videoId;
		// As a scrollable header it sits at adapter position 0, the position that refreshRecord,
		// the comment handler and the rateChange handler all read.
		getView().getRecyclerAdapter().addScrollableHeader(new ItemVideoInfo("videoInfo", song));
		if (videoId != null && RemoteConfigManager.getInstance().isReady()) {
			getView().getItems().add(new ItemAddComment("addcomment"));
			// Only the header is redrawn here; the add-comment row reaches the adapter when
			// refreshItems later calls updateDataSet.
			getView().getRecyclerAdapter().notifyItemChanged(0);
			refreshItems(LoadState.INIT);
		}

		// Every item click goes through showDeleteDialog, which acts only on Song items.
		getView().getRecyclerAdapter().setItemClickListener(
				(item, position) -> showDeleteDialog(item, position));
	}

	private void showDeleteDialog(Object item, int position) {
		// Only Song items can be deleted. Any other item is ignored.
		if (item == null || !(item instanceof Song)) {
			return;
		}

		// This local shadows the field, so the dialog deletes the clicked item, which need not be
		// the record shown in the header.
		final Song song = (Song) item;
		// Confirming runs deleteRecord with the clicked song; the cancel button has no listener.
		NiftyDialogBuilder.getInstance(context).withTitle(R.string.s_warning)
				.withMessage(R.string.s_delete_record_confirm)
				.positiveButton(R.string.action_confirm, (dialog, v) -> deleteRecord(song, dialog, v))
				.negativeButton(R.string.action_cancel, null)
				.setCustomView((View) null).show();
	}

	/**
	 * The dialog is dismissed and any upload is cancelled before removal, so the upload service
	 * does not keep working on a record that is being deleted.
	 */
	private void deleteRecord(Song song, NiftyDialogBuilder dialog, View v) {
		dialog.dismiss();
		UploadTaskService.cancelUpload(context, song);
		// The id broadcast happens before either branch, so it is sent even when the offline check
		// below returns early.
		MediaMergingService.broadcastMyRecordId(context, song.songId);
		// An uploaded record is removed asynchronously and only when online. Offline, the upload
		// is still cancelled and the id is broadcast, but the record stays.
		if (videoId != null && RemoteConfigManager.getInstance().isReady()) {
			if (!KaraokeUtils.isNetworkAvailable())
				return;
			// Deletion runs on the io scheduler and its result reaches onRecordDeleted or
			// onDeleteError on the main thread; the file removal, the event and navigation all
			// wait for that result.
			getDataManager().deleteMyRecord(song)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(success -> onRecordDeleted(song, success),
							error -> onDeleteError(error));
		} else {
			// A local-only record is removed straight away, together with its thumbnail file.
			new File(song.localPath).delete();
			// subscribe() with no callbacks starts the delete without waiting for it, so the
			// event, the toast and navigation follow immediately.
			getDataManager().deleteMyRecord(song).subscribe();
			EventBus.getDefault().post(new Event(EventType.deleteRecord, song.songId));
			KaraokeUtils.showToastRes(R.string.s_delete_successfully);
			((MainActivity) context).popExtendedFragment();
		}
	}

	/**
	 * context must be a MainActivity here and in deleteRecord, because it is cast to refresh the
	 * list.
	 */
	private void onRecordDeleted(Song song, Boolean success) {
		if (success) {
			// If the view has gone by the time the result arrives, the event, navigation, second
			// dialog and file removal are all skipped.
			if (getView() == null)
				return;
			EventBus.getDefault().post(new Event(EventType.deleteRecord, song.songId));
			((MainActivity) context).popExtendedFragment();
			KaraokeUtils.showToastRes(R.string.s_delete_successfully);
			// After the local record is gone, a second confirmation is shown before the uploaded
			// video is deleted.
			deleteRemoteVideo();
			// The file is removed right after the second dialog is shown, without waiting for the
			// user's answer there.
			new File(song.localPath).delete();
		} else {
			KaraokeUtils.showToastRes(R.string.s_delete_file_error);
		}
	}

	/**
	 * Static because it needs no presenter state; every failure gets the same toast.
	 */
	private static void onDeleteError(Throwable error) {
		KaraokeUtils.showToastRes(R.string.s_delete_file_error);
	}

	/**
	 * Shows a second confirmation. On OK it builds an authorization header from the SAPISID cookie
	 * and asks the data manager to delete the video whose id is in videoId, reporting the outcome
	 * only with a toast.
	 */
	private void deleteRemoteVideo() {
		NiftyDialogBuilder.getInstance(context)
				.withTitle(R.string.s_warning)
				.withMessage(R.string.s_delete_record_confirm2)
				.positiveButton(R.string.action_ok, new com.thsoft.niftydialog.OnButtonClickListener() {

					@Override
					public void OnClick(NiftyDialogBuilder dialog, View v) {
						dialog.dismiss();
						// The time is in seconds. The same value goes into the hashed text and the
						// header prefix, as in "SAPISIDHASH <time>_<sha1 of 'time cookie
						// origin'>".
						long time = System.currentTimeMillis() / 1000;
						// Studio API authorization header derived from the SAPISID cookie
						String Xorigin = "https://studio.youtube.com";
						// If the cookie is missing, string concatenation writes "null" into the
						// hashed text.
						String SAPISID = CookieUtils.getCookieMap(context).get("SAPISID");
						String hashInput = new StringBuffer().append(time).append(" ")
								.append(SAPISID).append(" ").append(Xorigin).toString();
						String SAPISIDHASH = new StringBuffer().append("SAPISIDHASH ").
								append(time).append("_").append(UtilsLib.encryptSHA1(hashInput)).toString();
						// The request body is a fixed JSON string with videoId appended into its
						// last field; videoId is read when OK is clicked, so it is the presenter's
						// current value.
						MyApplication.getInstance().getDataManager().deleteVideo(
								"en-US",
								SAPISIDHASH,
								CookieUtils.getAppCookies(context),
								"YOUR_API_KEY",
								"{\"context\":{\"client\":{\"clientName\":62,\"clientVersion\":\"1.20190717.0.0\",\"hl\":\"vi\",\"gl\":\"VN\",\"experimentIds\":[]},\"request\":{\"returnLogEntry\":true,\"internalExperimentFlags\":[{\"key\":\"restudio_hagrid\",\"value\":\"false\"},{\"key\":\"enable_lcr_account_menu\",\"value\":\"false\"},{\"key\":\"enable_client_streamz_web\",\"value\":\"true\"},{\"key\":\"web_gel_debounce_ms\",\"value\":\"10000\"},{\"key\":\"restudio_banners\",\"value\":\"true\"},{\"key\":\"enable_mobile_crosswalk_selection\",\"value\":\"false\"},{\"key\":\"restudio_thumbnails\",\"value\":\"false\"},{\"key\":\"capping_comment_replies\",\"value\":\"false\"},{\"key\":\"json_serialize_service_endpoints2\",\"value\":\"true\"},{\"key\":\"is_browser_support_for_webcam_streaming\",\"value\":\"true\"},{\"key\":\"enable_creator_comment_filters\",\"value\":\"false\"},{\"key\":\"analytics_snowball\",\"value\":\"false\"},{\"key\":\"restudio_web_canary_holdback\",\"value\":\"false\"},{\"key\":\"live_chat_invite_only_mode_creator_ui\",\"value\":\"false\"},{\"key\":\"restudio_upload_link\",\"value\":\"true\"},{\"key\":\"live_chat_continuation_expiration_usec\",\"value\":\"300000000\"},{\"key\":\"console_log_js_exceptions\",\"value\":\"true\"},{\"key\":\"live_chat_unicode_emoji_json_url\",\"value\":\"https://www.gstatic.com/youtube/img/emojis/emojis-svg-1.json\"},{\"key\":\"restudio_hats\",\"value\":\"true\"},{\"key\":\"analytics_deep_dive_view\",\"value\":\"true\"},{\"key\":\"restudio\",\"value\":\"false\"},{\"key\":\"log_js_exceptions_fraction\",\"value\":\"1\"},{\"key\":\"json_serialize_shut_off2\",\"value\":\"false\"},{\"key\":\"log_window_onerror_fraction\",\"value\":\"1\"},{\"key\":\"yta_see_more_link\",\"value\":\"true\"},{\"key\":\"restudio_disable_hash\",\"value\":\"true\"},{\"key\":\"restudio_scheduled_publishing\",\"value\":\"true\"},{\"key\":\"custom_csi_timeline_use_gel\",\"value\":\"false\"},{\"key\":\"force_route_delete_playlist_to_outertube\",\"value\":\"false\"},{\"key\":\"retry_web_logging_batches\",\"value\":\"true\"},{\"key\":\"restudio_nav_refresh\",\"value\":\"true\"},{\"key\":\"enable_live_studio_url\",\"value\":\"true\"},{\"key\":\"live_chat_show_settings_in_creator_studio\",\"value\":\"true\"},{\"key\":\"is_browser_supported_for_chromecast_streaming\",\"value\":\"false\"},{\"key\":\"add_creator_entities_to_accounts_list\",\"value\":\"true\"},{\"key\":\"fill_submit_endpoint_on_preview_web\",\"value\":\"false\"},{\"key\":\"enable_polymer_resin\",\"value\":\"false\"},{\"key\":\"enable_live_studio_ux\",\"value\":\"true\"},{\"key\":\"log_sequence_info_on_gel_web\",\"value\":\"false\"},{\"key\":\"enable_live_premieres_creation\",\"value\":\"true\"},{\"key\":\"highlight_clip_creation_ftue_display_option\",\"value\":\"0\"},{\"key\":\"restudio_web_canary\",\"value\":\"false\"},{\"key\":\"web_system_health_fraction\",\"value\":\"1\"},{\"key\":\"enable_midroll_ad_insertion\",\"value\":\"true\"},{\"key\":\"web_logging_max_batch\",\"value\":\"100\"},{\"key\":\"content_owner_delegation\",\"value\":\"false\"},{\"key\":\"analytics_headlines_holdback_state\",\"value\":\"1\"},{\"key\":\"restudio_onboarding\",\"value\":\"true\"},{\"key\":\"matterhorn_v1_study\",\"value\":\"0\"},{\"key\":\"flush_onbeforeunload\",\"value\":\"true\"},{\"key\":\"restudio_comments\",\"value\":\"true\"}]}},\"videoId\":\"" + videoId + "\"}"
						).subscribeOn(
								Schedulers.io()
						).observeOn(
								AndroidSchedulers.mainThread()
						).subscribe(
								new Consumer() {
									@Override
									public void accept(Object o) {
										// The raw Consumer receives Object, so each value is cast;
										// anything other than an ApiStatusResponse would throw
										// ClassCastException.
										handleResponse((ApiStatusResponse) o);
									}

									public void handleResponse(ApiStatusResponse response) {
										// response.success only picks the toast; the list and
										// navigation do not change either way.
										if (response.success) {
											KaraokeUtils.showToastRes(
													R.string.s_delete_successfully
											);
										} else {
											KaraokeUtils.showToastRes(
													R.string.s_delete_error_msg
											);
										}
									}
								},
								new Consumer() {
									@Override
									public void accept(Object o) {
										handleError((Throwable) o);
									}

									public void handleError(Throwable e) {
										KaraokeUtils.showToastRes(
												R.string.s_delete_error_msg
										);
									}

								}
						);
					}
				})
				.negativeButton(R.string.action_cancel, null)
				.setCustomView((View) null).show();
	}

	/**
	 * Loads one page of comments for videoId and merges it into the view's items by loadState:
	 * INIT shows loading and rebuilds, REFRESH rebuilds with fresh watch tokens, LOADMORE adds the
	 * next page. The first load goes through the watch page to collect tokens; later ones post
	 * straight to the comments service with the tokens stored on song.
	 */
	@Override
	public void refreshItems(LoadState loadState) {
		// With no videoId there is nothing to load, and no loading indicator is ended either.
		if (videoId == null)
			return;
		// When offline, the loading state still has to be ended. LOADMORE ends the load-more
		// indicator, and the other states re-set the current list.
		if (!KaraokeUtils.isNetworkAvailable()) {
			getView().hideLoading();
			if (loadState == LoadState.LOADMORE)
				getView().getRecyclerAdapter().onLoadMoreComplete(null);
			else
				getView().getRecyclerAdapter().updateDataSet(new CopyOnWriteArrayList<>(getView().getItems()));
			return;
		}
		// Only INIT shows the loading indicator; REFRESH and LOADMORE rely on the view's own
		// indicators.
		if (loadState == LoadState.INIT)
			getView().showLoading();
		// INIT and REFRESH start from the first page. Only LOADMORE keeps the current
		// continuation.
		if (loadState != LoadState.LOADMORE) {
			continuationUrl = null;
		}
		Observable<NextResponse> commentsPage;
		// Once song.xsrfToken has been set from a watch response, stored tokens are reused and the
		// watch request is skipped. REFRESH always fetches watch info again so the tokens are
		// renewed. LOADMORE requests the continuation of the last page.
		if (song.xsrfToken != null && loadState != LoadState.REFRESH) {
			if (loadState != LoadState.LOADMORE)
				continuationUrl = "https://www.youtube.com/comment_service_ajax?action_get_comments=1&pbj=1&ctoken=" + song.commentsContinuation + "&continuation=" + song.commentsContinuation + "&itct=" + song.commentsItct;
			// In LOADMORE the URL is the one set by the previous page; the session token travels
			// as the form body.
			commentsPage = getDataManager().postFeedback("en-US", CookieUtils.getYtIdToken(context), CookieUtils.getAppCookies(context), continuationUrl, "session_token=" + song.xsrfToken);
		} else {
			// fetchWatchPage yields an array of responses. flatMap uses the first one that has a
			// playerResponse and chains the comments request from it, so song's fields are updated
			// on the io thread before the page arrives.
			commentsPage = getDataManager().fetchWatchPage("en-US", CookieUtils.getYtIdToken(context), CookieUtils.getAppCookies(context), videoId, 1)
					.flatMap(new Function<WatchResponse[], ObservableSource<NextResponse>>() {
						@Override
						public ObservableSource<NextResponse> apply(WatchResponse[] watchResponse) {
							try {
								for (WatchResponse response : watchResponse) {
									if (response.playerResponse != null) {
										song.videoId = response.playerResponse.videoDetails.videoId;
										song.videoTitle = response.playerResponse.videoDetails.title;
										song.videoDescript = response.playerResponse.videoDetails.shortDescription;
										// Only the first thumbnail in the list is kept.
										song.videoThumb = response.playerResponse.videoDetails.thumbnail.thumbnails.get(0).url;
										song.channelTitle = response.playerResponse.videoDetails.author;
										song.duration = KaraokeUtils.formatDuration(response.playerResponse.videoDetails.lengthSeconds);
										song.viewCount = KaraokeUtils.parseLongOrZero(response.playerResponse.videoDetails.viewCount);
										// liked and the raw like count both come from the first
										// top-level button of the first contents entry; a
										// different layout throws and falls to the outer catch.
										song.liked = response.response.contents.twoColumnWatchNextResults.results.results.contents.get(0).videoPrimaryInfoRenderer.videoActions.menuRenderer.topLevelButtons.get(0).toggleButtonRenderer.isToggled;
										song.likeCount = KaraokeUtils.parseLongOrZero(response.response.contents.twoColumnWatchNextResults.results.results.contents.get(0).videoPrimaryInfoRenderer.videoActions.menuRenderer.topLevelButtons.get(0).toggleButtonRenderer.toggledText.simpleText);
										// likeCount is stored one lower when liked is false,
										// so the rateChange handler can add or remove exactly one
										// as liked flips. Example: a parsed 10 with liked
										// false is stored as 9 and shows 10 again after a like.
										song.likeCount = song.liked ? song.likeCount : song.likeCount - 1;
										song.xsrfToken = response.xsrfToken;
										song.csn = response.csn;
										// The third section may be absent. Its own try keeps the
										// earlier fields and still requests comments using the
										// previous commentsContinuation and commentsItct.
										try {
											song.commentsContinuation = response.response.contents.twoColumnWatchNextResults.results.results.contents.get(2).itemSectionRenderer.continuations.get(0).nextContinuationData.continuation;
											song.commentsItct = response.response.contents.twoColumnWatchNextResults.results.results.contents.get(2).itemSectionRenderer.continuations.get(0).nextContinuationData.clickTrackingParams;
										}
										catch (Exception e) {
											e.printStackTrace();
										}
										continuationUrl = "https://www.youtube.com/comment_service_ajax?action_get_comments=1&pbj=1&ctoken=" + song.commentsContinuation + "&continuation=" + song.commentsContinuation + "&itct=" + song.commentsItct;
										return getDataManager().postFeedback("en-US", CookieUtils.getYtIdToken(context), CookieUtils.getAppCookies(context), continuationUrl, "session_token=" + song.xsrfToken);
									}
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							// Reached when no response had a playerResponse or a required path
							// threw. RxJava 2's flatMap rejects a null source, so the stream ends
							// in onError and the error toast.
							return null;
						}
					});
		}
		// Network work runs on io; both callbacks run on the main thread, where the view is
		// touched.
		commentsPage.subscribeOn(
				Schedulers.io()
		).observeOn(
				AndroidSchedulers.mainThread()
		).subscribeWith(
				new SimpleSubscriber<NextResponse>() {
					@Override
					public void onNext(NextResponse next) {
						handleNext(next);
					}

					@Override
					public void onError(Throwable e) {
						// When the view is already detached, the error is dropped without a toast.
						if (getView() != null) {
							getView().hideLoading();
							KaraokeUtils.showToastRes(R.string.s_error_api);
							// Like the offline branch, LOADMORE only ends the load-more indicator,
							// while other states push the current list back to the adapter.
							if (loadState == LoadState.LOADMORE)
								getView().getRecyclerAdapter().onLoadMoreComplete(null);
							else
								getView().getRecyclerAdapter().updateDataSet(new CopyOnWriteArrayList<>(getView().getItems()));
						}

					}

					public void handleNext(NextResponse response) {
						if (getView() != null) {
							getView().hideLoading();
							// A full load keeps only the header at index 0. An empty list means
							// the view was already cleared, so the response is dropped.
							if (loadState != LoadState.LOADMORE) {
								if (getView().getItems().size() <= 0) {
									return;
								}
								// The header is kept by reference and put back after clear, so the
								// same ItemVideoInfo object stays at index 0.
								AbstractFlexibleItem header = getView().getItems().get(0);
								getView().getItems().clear();
								getView().getItems().add(header);
							}
							List<Comment> commentList = new ArrayList<>();
							try {
								// The create-comment tokens are renewed from every page header; if
								// the path is absent, the previous values stay on song.
								song.createCommentItct = response.response.continuationContents.itemSectionContinuation.header.commentsHeaderRenderer.createRenderer.commentSimpleboxRenderer.submitButton.buttonRenderer.serviceEndpoint.clickTrackingParams;
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							try {
								song.createCommentParams = response.response.continuationContents.itemSectionContinuation.header.commentsHeaderRenderer.createRenderer.commentSimpleboxRenderer.submitButton.buttonRenderer.serviceEndpoint.createCommentEndpoint.createCommentParams;
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							try {
								// Only the first word is used, with commas and dots stripped.
								// Example: "1,234 xyz" gives 1234. Anything that does not parse
								// leaves 0, and that value becomes the total used by
								// hasLoadedComments.
								String countWord = response.response.continuationContents.itemSectionContinuation.header.commentsHeaderRenderer.countText.runs.get(0).text.split("\\s+")[0].replaceAll("[,.]", "");
								song.commentCount = KaraokeUtils.parseLongOrZero(countWord);
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							// hasLoadedComments counts the item list before this page is added,
							// which a full load has just cut to the header. A null continuationUrl
							// makes loadMore stop requesting pages.
							if (!hasLoadedComments(song.commentCount) && response.endpoint != null) {
								// The next page URL is the site root plus the response's relative
								// endpoint URL.
								continuationUrl = "https://www.youtube.com" + response.endpoint.urlEndpoint.url;
							} else {
								continuationUrl = null;
							}
							// A page with no response, no continuationContents or no contents adds
							// no comments, but the list and continuation are still updated below.
							if (response.response != null && response.response.continuationContents != null && response.response.continuationContents.itemSectionContinuation.contents != null)
								for (NextResponse.CommentThreadWrapper wrapper : response.response.continuationContents.itemSectionContinuation.contents) {
									Comment comment = new Comment();
									comment.id = wrapper.commentThreadRenderer.comment.commentRenderer.commentId;
									comment.publishedTime = wrapper.commentThreadRenderer.comment.commentRenderer.publishedTimeText.runs.get(0).text;
									comment.author = wrapper.commentThreadRenderer.comment.commentRenderer.authorText.simpleText;
									comment.avatarUrl = wrapper.commentThreadRenderer.comment.commentRenderer.authorThumbnail.thumbnails.get(0).url;
									comment.replyCount = wrapper.commentThreadRenderer.comment.commentRenderer.replyCount;
									// Each comment holds copies of song's xsrfToken and csn as
									// they are when this page arrives.
									comment.xsrfToken = song.xsrfToken;
									comment.csn = song.csn;
									// Each optional field has its own try so one missing path does
									// not drop the others. The fields set above are required and
									// are not guarded.
									try {
										comment.createReplyParams = wrapper.commentThreadRenderer.comment.commentRenderer.actionButtons.commentActionButtonsRenderer.replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint.createCommentReplyEndpoint.createReplyParams;
									}
									catch (Exception error) {
										error.printStackTrace();
									}
									try {
										comment.replyItct = wrapper.commentThreadRenderer.comment.commentRenderer.actionButtons.commentActionButtonsRenderer.replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint.clickTrackingParams;
									}
									catch (Exception error) {
										error.printStackTrace();
									}
									try {
										comment.repliesToken = wrapper.commentThreadRenderer.replies.commentRepliesRenderer.continuations.get(0).nextContinuationData.continuation;
									}
									catch (Exception error) {
										error.printStackTrace();
									}
									try {
										comment.repliesItct = wrapper.commentThreadRenderer.replies.commentRepliesRenderer.continuations.get(0).nextContinuationData.clickTrackingParams;
									}
									catch (Exception error) {
										error.printStackTrace();
									}
									// The text is the runs joined in order with no separator.
									StringBuilder sb = new StringBuilder();
									for (NextResponse.TextRun text : wrapper.commentThreadRenderer.comment.commentRenderer.contentText.runs) {
										sb.append(text.text);
									}
									comment.text = sb.toString();
									commentList.add(comment);
								}
							// The result list is reordered or appended below; comments, not
							// replies, are the items built here.
							List<AbstractFlexibleItem> result = ItemFactory.getInstance().createCommentItems(commentList);

							// When the adapter is top-endless, the page is reversed and put in
							// front of the list. Otherwise it is appended.
							if (getView().getRecyclerAdapter().isTopEndless()) {
								// Reversing first keeps the newest-first order of the page when
								// the whole block is inserted at index 0.
								Collections.reverse(result);
								getView().getItems().addAll(0, result);
							} else {
								getView().getItems().addAll(result);
							}
							// LOADMORE hands the adapter only the new page and calls expand(item, true)
							// on each item. Other loads replace the whole list with a
							// CopyOnWriteArrayList copy, so later edits to getItems do not change
							// what the adapter holds.
							if (loadState == LoadState.LOADMORE) {
								getView().getRecyclerAdapter().onLoadMoreComplete(result);
								for (AbstractFlexibleItem item : result) {
									getView().getRecyclerAdapter().expand(item, true);
								}
							} else {
								getView().getRecyclerAdapter().updateDataSet(new CopyOnWriteArrayList<>(getView().getItems()));
								// The view may detach during the 1500 ms delay, so it is checked
								// again before use.
								MyApplication.getInstance().getHandler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (getView() != null && getView().getNeedShowListener() != null) {
											getView().getNeedShowListener().onNeedShow(
													((CommentsListFragment) getView()).isAdded() && getView().canLoadMore());
										}
									}
								}, 1500);
							}
						}
					}
				});
	}

	/**
	 * Only the service binding is released here; the receiver and EventBus registration stay until
	 * detachView, and the binding is made again only in attachView.
	 */
	@Override
	public void onPause() {
		// Clearing serviceBound stops refreshRecord until the service connects again.
		if (serviceBound) {
			UploadServiceConnector.unbind(uploadService);
			serviceBound = false;
		}
	}

	@Override
	public void detachView() {
		super.detachView();
		// The receiver registered in attachView is removed here, and every attach must be paired
		// with this call.
		context.unregisterReceiver(uploadReceiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Inner class so it can read song and call refreshRecord; it acts only on upload broadcasts
	 * for the record on screen.
	 */
	public class UploadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handleUploadIntent(intent);
		}

		private void handleUploadIntent(Intent intent) {
			if (intent != null && intent.getAction() != null && intent.getAction()
					.equals("com.obralix.karaoke.UPLOAD_VIDEO")) {
				// The primitive extra is boxed into Long so it can be compared with equals below.
				Long id = intent.getLongExtra("EXTRA_MY_RECORD_ID", 0L);
				// A missing extra yields 0. The boxed songId is compared by value with equals.
				if (song instanceof Song && song.songId.equals(id)) {
					refreshRecord();
				}
			}
		}
	}

	/**
	 * Counts each top-level comment in the item list plus its replyCount and compares the result
	 * with total.
	 * Example: three comments with 2, 0 and 1 replies give 6, so a total of 6 returns true. A
	 * total of 0 always returns true. The view must be attached.
	 */
	public boolean hasLoadedComments(long total) {
		int count = 0;
		for (int i = 0; i < getView().getItems().size(); i++) {
			AbstractFlexibleItem item = getView().getItems().get(i);
			if (item instanceof ItemComment) {
				count++;
				// ItemSubComment and ItemMoreSubComment rows are not counted themselves; replies
				// count only through their parent's replyCount.
				count += ((ItemComment) item).getModel().replyCount;
			}
		}
		return count >= total;
	}

	/**
	 * Handles every EventBus event on the main thread through independent if blocks. Several
	 * blocks call getView() without a null check, so those events must arrive while a view is
	 * attached.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Event event) {
		if ((event.type == EventType.ACCOUNT_CHANGE || event.type == EventType.UploadCompleted
				|| event.type == EventType.RefreshVideoInfo) && getView() != null && SongLoader.isAccountReady()) {
			// A refresh here renews the watch tokens as well, because REFRESH always goes through
			// the watch page.
			refreshItems(LoadState.REFRESH);
		}

		if (event.type == EventType.FIREBASE_REMOTE_FETCH_SUCCESS && getView() != null) {
			// Remote config readiness gates the add-comment row, so the record is reloaded when it
			// arrives.
			refreshRecord();
		}

		if (event.type == EventType.authentication) {
			// Position 1 holds the add-comment row when it is present, directly under the header.
			if (getView().getRecyclerAdapter().getItem(1) instanceof ItemAddComment) {
				getView().getRecyclerAdapter().notifyItemChanged(1);
			}
		}
		if (event.type == EventType.MyRecordListChanged || event.type == EventType.MyRecordStateChanged) {
			refreshRecord();
		}
		if (event.type == EventType.hiddenComment) {
			// Hiding saves a copy of the items and clears the list. Showing restores that copy,
			// and refresh stays disabled while comments are hidden.
			commentsHidden = !commentsHidden;
			// The host's OnClick runs on every toggle, whether comments are being hidden or shown.
			if (getView().getHostFragment() != null && getView().getHostFragment() instanceof CommentsFragment) {
				((CommentsFragment) getView().getHostFragment()).OnClick();
			}
			if (commentsHidden) {
				getView().setRefreshEnabled(false);
				// A copy is stored because the live list is cleared on the next line.
				hiddenItems = new CopyOnWriteArrayList<>(getView().getItems());
				getView().getItems().clear();
				getView().showEmptyMessage(0);
				getView().getRecyclerAdapter().updateDataSet(getView().getItems());
			} else {
				getView().setRefreshEnabled(true);
				getView().getItems().clear();
				// A second copy is added, so hiddenItems itself is never handed to the view.
				getView().getItems().addAll(new CopyOnWriteArrayList<>(hiddenItems));
				getView().getRecyclerAdapter().updateDataSet(getView().getItems());
				getView().showEmptyMessage(R.string.error_msg);
			}
		}
		if (event.type == EventType.comment) {
			// A new comment arrives as a CreateCommentResponse; a reply arrives as a
			// CreateReplyResponse with the replied-to item in data[1].
			if (event.data[0] instanceof CreateCommentResponse) {
				CreateCommentResponse response = (CreateCommentResponse) event.data[0];
				Comment comment = new Comment();
				// Only the first action is read. The fields before the try are not guarded, while
				// both reply fields share one try, so a failure on the first leaves the second
				// unset.
				comment.id = response.data.actions.get(0).createCommentAction.contents.commentThreadRenderer.comment.commentRenderer.commentId;
				comment.publishedTime = response.data.actions.get(0).createCommentAction.contents.commentThreadRenderer.comment.commentRenderer.publishedTimeText.runs.get(0).text;
				comment.author = response.data.actions.get(0).createCommentAction.contents.commentThreadRenderer.comment.commentRenderer.authorText.simpleText;
				comment.avatarUrl = response.data.actions.get(0).createCommentAction.contents.commentThreadRenderer.comment.commentRenderer.authorThumbnail.thumbnails.get(0).url;
				// A new comment starts with no replies, so hasLoadedComments counts it as exactly
				// one.
				comment.replyCount = 0;
				comment.xsrfToken = song.xsrfToken;
				comment.csn = song.csn;
				try {
					comment.createReplyParams = response.data.actions.get(0).createCommentAction.contents.commentThreadRenderer.comment.commentRenderer.actionButtons.commentActionButtonsRenderer.replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint.createCommentReplyEndpoint.createReplyParams;
					comment.replyItct = response.data.actions.get(0).createCommentAction.contents.commentThreadRenderer.comment.commentRenderer.actionButtons.commentActionButtonsRenderer.replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint.clickTrackingParams;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				StringBuilder sb = new StringBuilder();
				for (CreateCommentResponse.TextRun text : response.data.actions.get(0).createCommentAction.contents.commentThreadRenderer.comment.commentRenderer.contentText.runs) {
					sb.append(text.text);
				}
				comment.text = sb.toString();
				// Built with the static ItemFactory method, unlike page items, which go through
				// getInstance.
				ItemComment item = ItemFactory.createCommentItem(comment);
				// The new comment goes right below the header in the item list. It is also passed
				// to the adapter at position 2.
				getView().getItems().add(1, item);
				getView().getRecyclerAdapter().addItem(2, item);
				KaraokeUtils.showToastRes(R.string.s_comment_added);
			}
			if (event.data[0] instanceof CreateReplyResponse) {
				CreateReplyResponse response = (CreateReplyResponse) event.data[0];
				Comment comment = new Comment();
				comment.id = response.data.actions.get(0).createCommentReplyAction.contents.commentRenderer.commentId;
				comment.publishedTime = response.data.actions.get(0).createCommentReplyAction.contents.commentRenderer.publishedTimeText.runs.get(0).text;
				comment.author = response.data.actions.get(0).createCommentReplyAction.contents.commentRenderer.authorText.simpleText;
				comment.avatarUrl = response.data.actions.get(0).createCommentReplyAction.contents.commentRenderer.authorThumbnail.thumbnails.get(0).url;
				comment.replyCount = 0;
				comment.xsrfToken = song.xsrfToken;
				comment.csn = song.csn;
				try {
					comment.createReplyParams = response.data.actions.get(0).createCommentReplyAction.contents.commentRenderer.actionButtons.commentActionButtonsRenderer.replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint.createCommentReplyEndpoint.createReplyParams;
					comment.replyItct = response.data.actions.get(0).createCommentReplyAction.contents.commentRenderer.actionButtons.commentActionButtonsRenderer.replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint.clickTrackingParams;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				StringBuilder sb = new StringBuilder();
				// The reply text is its runs joined in order with no separator.
				for (CreateReplyResponse.TextValue text : response.data.actions.get(0).createCommentReplyAction.contents.commentRenderer.contentText.runs) {
					sb.append(text.text);
				}
				comment.text = sb.toString();
				ItemMoreSubComment moreSubComment;
				// data[1] is either the ItemComment being replied to or an ItemSubComment whose
				// parent is the reply group.
				if (event.data[1] instanceof ItemComment) {
					moreSubComment = ((ItemComment) event.data[1]).getMoreSubComment();
				} else {
					moreSubComment = (ItemMoreSubComment) ((ItemSubComment) event.data[1]).getHeader();
				}
				// An existing reply group gets its count raised and the reply added at the top. It
				// is then refreshed and expanded so the new reply is visible.
				if (moreSubComment != null) {
					moreSubComment.getCommentData().replyCount++;
					ItemSubComment subComment = new ItemSubComment(comment.id, comment);
					subComment.setHeader(moreSubComment);
					moreSubComment.addSubItemAt(0, subComment);
					getView().getRecyclerAdapter().updateItem(moreSubComment);
					getView().getRecyclerAdapter().collapse(getView().getRecyclerAdapter().getGlobalPositionOf(moreSubComment));
					getView().getRecyclerAdapter().expand(moreSubComment, true);
				} else if (event.data[1] instanceof ItemComment) {
					ItemComment parent = (ItemComment) event.data[1];
					parent.getModel().replyCount++;
					ItemMoreSubComment newMoreSubComment = new ItemMoreSubComment("hmore" + parent.getModel().id, parent.getModel());
					parent.setMoreSubComment(newMoreSubComment);
					getView().getRecyclerAdapter().updateItem(parent);
					int idx = getView().getRecyclerAdapter().getGlobalPositionOf(parent);
					// When the parent has no adapter position, -1 is replaced with 1, the slot
					// just below the header.
					if (idx == -1) {
						idx = 1;
					}
					// The view list gets the group at idx and the adapter gets it at idx + 1, the
					// same one-position offset used for new comments.
					getView().getItems().add(idx, newMoreSubComment);
					getView().getRecyclerAdapter().addItem(idx + 1, newMoreSubComment);
					ItemSubComment subComment = new ItemSubComment(comment.id, comment);
					subComment.setHeader(newMoreSubComment);
					newMoreSubComment.addSubItemAt(0, subComment);
					getView().getRecyclerAdapter().updateItem(newMoreSubComment);
					getView().getRecyclerAdapter().collapse(getView().getRecyclerAdapter().getGlobalPositionOf(newMoreSubComment));
					getView().getRecyclerAdapter().expand(newMoreSubComment, true);
				}
				KaraokeUtils.showToastRes(R.string.s_comment_added);
			}

			// This runs for every comment event, whichever response type data[0] holds, as long as
			// the header is at position 0.
			if (getView().getRecyclerAdapter().getItem(0) instanceof ItemVideoInfo) {
				// commentCount holds the total used by hasLoadedComments and by the header. Both a
				// new comment and a new reply raise it by one so the count stays in step with the
				// replyCount increments.
				song.commentCount = song.commentCount + 1;
				// The commentChange event carries the updated song to other listeners.
				EventBus.getDefault().post(new Event(EventType.commentChange, song));
				getView().getRecyclerAdapter().notifyItemChanged(0);
			}
		}
		if (event.type == EventType.rateChange) {
			// Only the header's own record is changed, not the song field, though the two may be
			// the same object.
			Object item = getView().getRecyclerAdapter().getItem(0);
			if (item instanceof ItemVideoInfo) {
				Object record = ((ItemVideoInfo) item).getRecord();
				if (record instanceof Song) {
					Song recordSong = (Song) record;
					// The count changes only when the flag really flips, so a repeated event with
					// the same value does not change it twice.
					if (recordSong.liked != ((Boolean) event.data[1]).booleanValue()) {
						recordSong.liked = (Boolean) event.data[1];
						if ((Boolean) event.data[1])
							recordSong.likeCount = recordSong.likeCount + 1;
						else
							recordSong.likeCount = recordSong.likeCount - 1;
					}
				}
				// The header is redrawn even when the flag did not change.
				getView().getRecyclerAdapter().notifyItemChanged(0);
			}
		}
	}

	@Override
	public boolean onItemClick(int position) {
		if (getView().getRecyclerAdapter().getItem(position) instanceof ItemAddComment) {
			// Without login the dialog does not open and sign-in is asked for instead. This method
			// always returns false.
			if(!SongLoader.isLoggedIn()) {
				EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
				return false;
			}
			// The tokens are passed as they currently are on song; before any watch response has
			// been parsed some may be null.
			DialogMessage dialogFragment = DialogMessage.newInstance(false, song.csn, song.token, song.createCommentItct,
			                                                         song.createCommentParams, song.xsrfToken);
			dialogFragment.setListener(new DialogMessage.CommentCallback() {
				@Override
				public void onResult(Object data) {
					// The result is re-posted as a comment event, so onMessageEvent inserts it
					// like any other new comment.
					EventBus.getDefault().post(new Event(EventType.comment, data));
				}
			});
			// The fragment manager comes from MainActivity.getInstance, not from context.
			dialogFragment.show(MainActivity.getInstance().getSupportFragmentManager(), "dialogMessenger");
		}
		return false;
	}

	@Override
	public void loadMore() {
		// Pages are requested only while comments are shown, a continuation exists and fewer items
		// than the total are loaded. Otherwise the load-more indicator is ended.
		if (!commentsHidden && continuationUrl != null && !hasLoadedComments(song.commentCount))
			refreshItems(LoadState.LOADMORE);
		else {
			// Ending the indicator here keeps the adapter from waiting on a page that will not be
			// requested.
			getView().getRecyclerAdapter().onLoadMoreComplete(null);
		}
	}

	/**
	 * Sends a like or its removal: rating INDIFFERENT sends LIKE, any other rating sends
	 * INDIFFERENT. The outcome reaches onLikeResult, which posts rateChange on success.
	 */
	@SuppressLint("CheckResult")
	@Override
	public void toggleLike(String rating, String videoId) {
		// The like request needs commentsItct, csn and xsrfToken from a watch response. If any
		// is missing, video info is refreshed instead.
		if (TextUtils.isEmpty(song.commentsItct) || TextUtils.isEmpty(song.csn) || TextUtils
				.isEmpty(song.xsrfToken)) {
			KaraokeUtils.showToastRes(R.string.s_error);
			EventBus.getDefault().post(new Event(EventType.RefreshVideoInfo));
			return;
		}
		// The form body embeds commentsItct, the status, the videoId argument, csn and xsrfToken;
		// the videoId parameter shadows the field here.
		getDataManager().likeVideo(
				"en-US",
				CookieUtils.getYtIdToken(MyApplication.getInstance()),
				CookieUtils.getAppCookies(MyApplication.getInstance()),
				"sej={\"clickTrackingParams\":\"" + song.commentsItct + "\",\"commandMetadata\":{\"webCommandMetadata\":{\"url\":\"/service_ajax\",\"sendPost\":true}},\"likeEndpoint\":{\"status\":\"" + (
						rating.equals("INDIFFERENT") ? "LIKE" : "INDIFFERENT") + "\",\"target\":{\"videoId\":\"" + videoId + "\"}}}&csn=" + song.csn + "&session_token=" + song.xsrfToken
		).subscribeOn(
				Schedulers.io()
		).observeOn(
				AndroidSchedulers.mainThread()
		).subscribe(
				response -> {
					onLikeResult(videoId, rating, response);
				},
				e -> onLikeError(e)
		);
	}

	/**
	 * Success requires code to equal "SUCCESS"; any other code, including null, shows the generic
	 * error.
	 */
	private static void onLikeResult(String videoId, String rating, ApiStatusResponse response) {
		if ("SUCCESS".equals(response.code)) {
			// The event carries true when a like was sent. The rateChange handler uses it to set
			// liked and adjust the count.
			EventBus.getDefault().post(new Event(EventType.rateChange, videoId,
			                                                                             rating.equals("INDIFFERENT")));
		} else {
			KaraokeUtils.showToastRes(R.string.s_error);
		}
	}

	/**
	 * A network or parsing failure shows the same toast as a rejected request, and like state is
	 * left unchanged.
	 */
	private static void onLikeError(Throwable e) {
		KaraokeUtils.showToastRes(R.string.s_error);
		e.printStackTrace();
	}
}
