/*
 * Fetches the watch page of each stored favorite video in batches and turns the replies into song
 * items in the attached list. A non-paging load reads the favorites from the DataSource, joins
 * their ids into pendingIds and fetches the first batch, and each load-more fetches the next
 * batch. The view is cast to FavoritesFragment throughout, so only that fragment works as the
 * view. Between attachView and detachView the presenter is registered on EventBus and applies
 * favorite toggles and like-count changes to the list.
 */
package com.obralix.karaoke.ui.main.favorites;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.ItemFactory;
import com.obralix.karaoke.data.beans.ItemSongA;
import com.obralix.karaoke.data.beans.youtube.WatchResponse;
import com.obralix.karaoke.data.beans.model.MyRecord;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.base.ItemAdapter;
import com.obralix.karaoke.ui.callback.LoadState;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.prepare.PrepareFragment;
import com.obralix.karaoke.utils.CookieUtils;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritesPresenterImpl<V extends FavoritesView> extends BasePresenter<V>
        implements FavoritesPresenter<V> {

    /**
     * Holds only the batch fetch started in fetchSongs; the favorites read in loadSongs is not
     * kept, so disposing this cancels only the watch-page requests.
     */
    private Disposable disposable;
    /**
     * Comma-joined ids not yet fetched. Each response removes its batch text. Null or empty means
     * nothing is left to load.
     */
    private String pendingIds = null;

    @Inject
    public FavoritesPresenterImpl(DataSource dataSource, CompositeDisposable compositeDisposable) {
        super(dataSource, compositeDisposable);
    }

    /**
     * EventBus rejects a second register of the same subscriber, so each attach must follow a
     * detachView that unregistered it.
     */
    @Override
    public void attachView(V view) {
        EventBus.getDefault().register(this);
        super.attachView(view);
    }

    @Override
    public void loadSongs(LoadState loadState) {
        // Without a network nothing is fetched: load-more is closed with a null list, and any
        // other load just redraws the current items.
        if (!KaraokeUtils.isNetworkAvailable()) {
            getView().hideLoading();
            if (loadState == LoadState.LOADMORE) {
                ((FavoritesFragment) getView()).getAdapter().onLoadMoreComplete((List) null);
            } else {
                ((FavoritesFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));
            }

            return;
        }

        if (loadState == LoadState.INIT)
            getView().showLoading();
        if (loadState != LoadState.LOADMORE) {
            // A new non-paging load drops a running batch fetch, so its replies cannot add songs
            // to the list that fetchSongs is about to clear.
            if (disposable != null && !disposable.isDisposed())
                try {
                    disposable.dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // subscribeOn and observeOn both use the main thread, so onSongsLoaded receives the
            // result there and may touch the view.
            getDataManager().getFavSongs()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(songs -> onSongsLoaded(loadState, songs),
                            FavoritesPresenterImpl::onError);
        } else {
            // Load-more asks for the prefix that KaraokeUtils.prefixUntilNthChar returns for ','
            // and 15; with nothing pending it only redraws.
            if (!TextUtils.isEmpty(pendingIds))
                fetchSongs(KaraokeUtils.prefixUntilNthChar(pendingIds, ',', 15), loadState);
            else
                ((FavoritesFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));
        }
    }

    // errors while reading the stored favorites are ignored
    private static void onError(Throwable throwable) {

    }

    /**
     * Reverses the list in place, so ids are fetched in the opposite order to the one getFavSongs
     * returns.
     */
    private void onSongsLoaded(LoadState loadState, List<MyRecord> songs) {
        Collections.reverse(songs);

        // With no favorites the no-items text is shown and the list is redrawn from the items it
        // already holds.
        if (songs.size() == 0) {
            getView().showEmptyText(R.string.no_items);
            getView().hideLoading();
            ((FavoritesFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));
            return;
        }

        pendingIds = KaraokeUtils.joinNames(songs);

        // An empty join only redraws; otherwise the first batch is fetched, and the caller's
        // LoadState decides whether the list is cleared.
        if (!TextUtils.isEmpty(pendingIds)) {

            fetchSongs(KaraokeUtils.prefixUntilNthChar(pendingIds, ',', 15), loadState);
        } else {
            ((FavoritesFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));

        }

    }

    /**
     * Starts one watch-page request for each comma-separated id in batchIds, each with the same
     * locale, the current id token and the app cookies.
     */
    private void fetchSongs(String batchIds, LoadState loadState) {
        try {
            final List<Observable<WatchResponse[]>> requests = new ArrayList<>();
            for (String videoId : batchIds.split(",")) {
                Observable<WatchResponse[]> observable = getDataManager()
                        .fetchWatchPage(
                                "en-US",
                                CookieUtils.getYtIdToken(MyApplication.getInstance()),
                                CookieUtils.getAppCookies(MyApplication.getInstance()),
                                videoId,
                                1);

                requests.add(observable);
            }

            // A non-paging load empties the list before any reply arrives, while load-more keeps
            // the existing items.
            if (loadState != LoadState.LOADMORE)
                ((FavoritesFragment) getView()).getItems().clear();
            // merge subscribes at most 10 requests at once and emits replies in arrival order; the
            // last observeOn decides the thread, so the handler runs on the main thread.
            disposable = Observable
                    .merge(requests, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responses -> {
                        // batchIds is treated as a regular expression here. Only the first
                        // occurrence is removed, so later responses of the same batch find nothing
                        // left to remove.
                        pendingIds = pendingIds.replaceFirst(batchIds, "");

                        for (WatchResponse response : responses) {
                            if (response.playerResponse != null) {
                                // Any missing node in the chains below, such as an empty thumbnail
                                // list, throws and is caught at the end of this block, dropping
                                // only this song.
                                try {
                                    Song song = new Song();
                                    song.videoId = response.playerResponse.videoDetails.videoId;
                                    song.videoTitle = response.playerResponse.videoDetails.title;
                                    song.videoDescript = response.playerResponse.videoDetails.shortDescription;
                                    song.videoThumb = response.playerResponse.videoDetails.thumbnail.thumbnails.get(0).url;
                                    song.channelTitle = response.playerResponse.videoDetails.author;
                                    song.duration = KaraokeUtils.formatDuration(response.playerResponse.videoDetails.lengthSeconds);
                                    song.viewCount = KaraokeUtils.parseLongOrZero(response.playerResponse.videoDetails.viewCount);
                                    // liked is the toggle state of the first top-level button in
                                    // the first content entry.
                                    song.liked = response.response.contents.twoColumnWatchNextResults.results.results.contents.get(0).videoPrimaryInfoRenderer.videoActions
                                            .menuRenderer.topLevelButtons.get(0).toggleButtonRenderer.isToggled;
                                    song.likeCount = KaraokeUtils.parseLongOrZero(response.response.contents.twoColumnWatchNextResults.results.results.contents
                                            .get(0).videoPrimaryInfoRenderer.videoActions.menuRenderer.topLevelButtons.get(0)
                                            .toggleButtonRenderer.toggledText.simpleText);

                                    // When the button is not toggled, the parsed count is lowered
                                    // by one: a parsed 101 stays 101 if liked and becomes 100
                                    // otherwise.
                                    song.likeCount = song.liked ? song.likeCount : song.likeCount - 1;
                                    song.xsrfToken = response.xsrfToken;
                                    song.csn = response.csn;

                                    // The comments continuation and itct are optional; failing to read them
                                    // still keeps the song.
                                    try {
                                        song.commentsContinuation = response.response.contents.twoColumnWatchNextResults.results.results.contents.get(2).itemSectionRenderer
                                                .continuations.get(0).nextContinuationData.continuation;
                                        song.commentsItct = response.response.contents.twoColumnWatchNextResults.results.results.contents.get(2).itemSectionRenderer
                                                .continuations.get(0).nextContinuationData.clickTrackingParams;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The view may have detached while requests were running; the
                                    // song is then built but not shown.
                                    if (getView() != null) {
                                        getView().hideLoading();

                                        List<AbstractFlexibleItem> itemSongs = ItemFactory.getInstance().createSongList(song);
                                        ItemAdapter adapter = ((FavoritesFragment) getView()).getAdapter();
                                        // For a top-endless adapter the new items are reversed and
                                        // put at index 0, so [a, b] ahead of [x] gives [b, a, x];
                                        // otherwise they are appended.
                                        if (adapter.isTopEndless()) {
                                            Collections.reverse(itemSongs);
                                            ((FavoritesFragment) getView()).getItems().addAll(0, itemSongs);
                                        } else ((FavoritesFragment) getView()).getItems().addAll(itemSongs);
                                        // On load-more each reply goes to onLoadMoreComplete with
                                        // 5000L and its items are expanded; other loads redraw the
                                        // whole list from a copy on every reply.
                                        if (loadState == LoadState.LOADMORE) {
                                            adapter.onLoadMoreComplete(itemSongs, 5000L);
                                            for (AbstractFlexibleItem item : itemSongs) {
                                                adapter.expand(item, true);
                                            }
                                        } else
                                            ((FavoritesFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, e -> {

                        // merge ends on the first failing request, so one failed id stops the rest
                        // of the batch.
                        e.printStackTrace();
                        // The error text replaces the empty message, and load-more is closed with
                        // null so the adapter stops waiting.
                        if (getView() != null) {
                            KaraokeUtils.showToastRes(R.string.s_error_api);
                            getView().showEmptyText(R.string.error_msg);
                            getView().hideLoading();
                            if (loadState == LoadState.LOADMORE) {
                                ((FavoritesFragment) getView()).getAdapter().onLoadMoreComplete((List) null);
                            } else {
                                ((FavoritesFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));

                            }

                        }
                    });
        } catch (Exception e) {
            // Failures while building the requests or clearing the list, for example with no view
            // attached, are only printed.
            e.printStackTrace();
        }

    }

    /**
     * The fragment fetches another batch only when this returns false, so no further batch is
     * requested while a fetch is running and not disposed.
     */
    @Override
    public boolean isLoadComplete() {
        // Complete when no ids are pending, no fetch has started, or the fetch is not disposed.
        return TextUtils.isEmpty(pendingIds)
                || disposable == null || !disposable.isDisposed();
    }

    @Override
    public void handleItemClick(View v) {
        // The clicked view's tag must hold its Song. The favorite button checks storage on the io
        // scheduler; any other click opens PrepareFragment when the host is MainActivity.
        Song song = (Song) v.getTag();
        if (v.getId() == R.id.btnFavorites) {
            getDataManager()
                    .isFavSong(song.videoId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isFavorite -> {
                        toggleFavorite(song, isFavorite);
                    });
        } else {
            Activity activity = KaraokeUtils.getActivityFromView(v);
            if (activity != null && activity instanceof MainActivity)
                ((MainActivity) activity).showFragment(PrepareFragment.newInstance(song.videoId, song.videoTitle));

        }
    }

    /**
     * The event is posted without waiting for the write. This presenter receives it too, so
     * removing a favorite also drops it from this list.
     */
    private void toggleFavorite(Song song, Boolean favorite) {
        if (favorite) {
            getDataManager().deleteFavSong(song.videoId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            EventBus.getDefault().post(new Event(EventType.favorite, song, false));
        } else {
            getDataManager().insertFavSong(new MyRecord(song.videoId, new Date()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            EventBus.getDefault()
                    .post(new Event(EventType.favorite, song, true));
        }

    }

    /**
     * Unregistering first stops events from reaching a presenter whose view is gone, since
     * onMessageEvent uses getView directly.
     */
    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    /**
     * Runs on the main thread. A favorite event with false removes the first item with that
     * videoId, and one with true puts a new song item at the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (event.type == EventType.favorite) {

            if (!((Boolean) event.data[1])) {
                for (AbstractFlexibleItem item : ((FavoritesFragment) getView()).getItems()) {
                    if (((ItemSongA) item).getSong().videoId.equals(((Song) event.data[0]).videoId)) {
                        ((FavoritesFragment) getView()).getItems().remove(item);
                        break;
                    }
                }
                ((FavoritesFragment) getView()).getAdapter().updateDataSet(((FavoritesFragment) getView()).getItems(), true);
            } else {
                ItemSongA itemSong = ItemFactory.getInstance().createSongItem((Song) event.data[0]);
                ((FavoritesFragment) getView()).getItems().add(0, itemSong);
                ((FavoritesFragment) getView()).getAdapter().updateDataSet(((FavoritesFragment) getView()).getItems(), true);

            }

        }

        // A rateChange event carries a videoId at data[0] and a Boolean at data[1]; only the first
        // matching song's likeCount moves by one, and only its row is rebound.
        if (event.type == EventType.rateChange) {
            for (int i = 0; i < ((FavoritesFragment) getView()).getAdapter().getItemCount(); i++) {
                if (((FavoritesFragment) getView()).getAdapter().getItem(i) instanceof ItemSongA) {
                    Song song = ((ItemSongA) ((FavoritesFragment) getView()).getAdapter().getItem(i)).getSong();
                    if (song.videoId.equals(event.data[0])) {
                        if ((Boolean) event.data[1]) {
                            song.likeCount += 1;
                        } else {
                            song.likeCount -= 1;

                        }

                        ((FavoritesFragment) getView()).getAdapter().notifyItemChanged(i);
                        break;
                    }
                }
            }

        }
    }
}
