package com.obralix.karaoke.ui.main.favorites;

import a.b.j;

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
import com.obralix.karaoke.ui.base.BaseRecyclerAdapter;
import com.obralix.karaoke.ui.callback.LoadState;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.prepare.PrepareFragment;
import com.obralix.karaoke.utils.CookieUtils;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reads the stored favorite ids, fetches watch data for them in batches, and keeps the list in
 * step with favorite and rate events.
 */
public class FavoritesPresenterImpl<V extends FavoritesView> extends BasePresenter<V>
        implements FavoritesPresenter<V> {

    private a.b.b.b_2 disposable;
    /**
     * Comma-joined ids not yet fetched. Each successful response removes its batch text. Null or
     * empty means nothing is left to load.
     */
    private String pendingIds = null;

    @Inject
    public FavoritesPresenterImpl(DataSource dataSource, a.b.b.a_2 schedulerProvider) {
        super(dataSource, schedulerProvider);
    }

    @Override
    public void attachView(V view) {
        // Every attach must be paired with detachView, because EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this);
        super.attachView(view);
    }

    @Override
    public void loadSongs(LoadState loadState) {
        // Offline, nothing is requested. Load more gets a null list, and other states resubmit a
        // copy of the current items, so the list stays unchanged.
        if (!KaraokeUtils.isNetworkAvailable()) {
            getView().hideLoading();
            if (loadState == LoadState.LOADMORE) {
                ((FavoritesFragment) getView()).getAdapter().b((List) null);
            } else {
                ((FavoritesFragment) getView()).getAdapter().a(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));
            }

            return;
        }

        if (loadState == LoadState.INIT)
            getView().showLoading();
        // INIT and REFRESH re-read the stored favorites and dispose of any running fetch, so old
        // results are not mixed into the new list.
        if (loadState != LoadState.LOADMORE) {
            if (disposable != null && !disposable.b())
                try {
                    disposable.a();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            getDataManager().getFavorites()
                    .b(a.b.a.b.a_2.a())
                    .a(a.b.a.b.a_2.a())
                    .a(songs -> onSongsLoaded(loadState, songs),
                            FavoritesPresenterImpl::onError);
        } else {
            // Load more fetches the next batch cut from pendingIds. If no ids remain, the current
            // items are resubmitted instead.
            if (!TextUtils.isEmpty(pendingIds))
                fetchSongs(KaraokeUtils.prefixUntilNthChar(pendingIds, ',', 15), loadState);
            else
                ((FavoritesFragment) getView()).getAdapter().a(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));
        }
    }

    // errors while reading the stored favorites are ignored
    private static void onError(Throwable throwable) {

    }

    private void onSongsLoaded(LoadState loadState, List<MyRecord> songs) {
        // Reversed in place, so ids are fetched in the opposite order to the stored list.
        Collections.reverse(songs);

        // When there are no favorites, the empty text is shown, and the adapter still gets a copy
        // of the items so it leaves the loading state.
        if (songs.size() == 0) {
            getView().showEmptyText(R.string.no_items);
            getView().hideLoading();
            ((FavoritesFragment) getView()).getAdapter().a(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));
            return;
        }

        pendingIds = KaraokeUtils.joinNames(songs);

        if (!TextUtils.isEmpty(pendingIds)) {

            // Only the first batch is fetched now. The rest stays in pendingIds for later
            // load-more calls.
            fetchSongs(KaraokeUtils.prefixUntilNthChar(pendingIds, ',', 15), loadState);
        } else {
            ((FavoritesFragment) getView()).getAdapter().a(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));

        }

    }

    private void fetchSongs(String categories, LoadState loadState) {
        try {
            // One watch request is built per id in the batch.
            final List<j<WatchResponse[]>> togetherList = new ArrayList<>();
            for (String cat : categories.split(",")) {
                j<WatchResponse[]> observable = getDataManager()
                        .getWatchData(
                                "en-US",
                                CookieUtils.getYtIdToken(MyApplication.getInstance()),
                                CookieUtils.getAppCookies(MyApplication.getInstance()),
                                cat,
                                1);

                togetherList.add(observable);
            }

            // Refresh and init replace the list, while load more appends to it.
            if (loadState != LoadState.LOADMORE)
                ((FavoritesFragment) getView()).getItems().clear();
            // The handle is kept so a later INIT or REFRESH can dispose of this fetch, and so
            // isLoadComplete can check it.
            disposable = j
                    .a(togetherList, 10)
                    .b(a.b.h.a_2.b())
                    .a(a.b.h.a_2.b())
                    .a(a.b.a.b.a_2.a())
                    .a(responses -> {

                        // Responses without playerResponse are skipped. A missing required field
                        // throws inside the try and drops only that song.
                        for (WatchResponse response : responses) {
                            if (response.playerResponse != null) {
                                try {
                                    Song song = new Song();
                                    song.videoId = response.playerResponse.details.videoId;
                                    song.genre = response.playerResponse.details.genre;
                                    song.language = response.playerResponse.details.language;
                                    song.artist = response.playerResponse.details.artist.items.get(0).name;
                                    song.title = response.playerResponse.details.title;
                                    song.lyrics = KaraokeUtils.formatDuration(response.playerResponse.details.duration);
                                    song.fileSize = KaraokeUtils.parseLongOrZero(response.playerResponse.details.fileSize);
                                    song.favorite = response.response.contents.results.wrapper.section.items.get(0).primary.info
                                            .menu.buttons.get(0).toggleButtonRenderer.toggled;
                                    song.durationMs = KaraokeUtils.parseLongOrZero(response.response.contents.results.wrapper.section.items
                                            .get(0).primary.info.menu.buttons.get(0)
                                            .toggleButtonRenderer.label.count);

                                    // When toggled is false the count is lowered by one, e.g. a
                                    // count of 10 becomes 9.
                                    song.durationMs = song.favorite ? song.durationMs : song.durationMs - 1;
                                    song.country = response.xsrfToken;
                                    song.category = response.csn;

                                    // Channel and description are optional; failing to read them
                                    // still keeps the song.
                                    try {
                                        song.channel = response.response.contents.results.wrapper.section.items.get(2).secondary
                                                .continuations.get(0).nextContinuationData.channel;
                                        song.description = response.response.contents.results.wrapper.section.items.get(2).secondary
                                                .continuations.get(0).nextContinuationData.description;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The view may have been detached before the response arrives.
                                    if (getView() != null) {
                                        getView().hideLoading();

                                        // categories is treated as a regular expression here. Only
                                        // the first occurrence is removed, so later responses of
                                        // the same batch find nothing left to remove.
                                        pendingIds = pendingIds.replaceFirst(categories, "");


                                        List<eu.davidea.flexibleadapter.b.a_2> itemSongs = ItemFactory.getInstance().createSongList(song);
                                        BaseRecyclerAdapter adapter = ((FavoritesFragment) getView()).getAdapter();
                                        // Depending on the adapter flag, the new items are
                                        // reversed and put at the front, or appended at the end.
                                        if (adapter.n()) {
                                            Collections.reverse(itemSongs);
                                            ((FavoritesFragment) getView()).getItems().addAll(0, itemSongs);
                                        } else ((FavoritesFragment) getView()).getItems().addAll(itemSongs);
                                        // Load more hands only the new items to the adapter, while
                                        // other states resubmit a copy of the whole list.
                                        if (loadState == LoadState.LOADMORE) {
                                            adapter.a(itemSongs, 5000L);
                                            for (eu.davidea.flexibleadapter.b.a_2 item : itemSongs) {
                                                adapter.a(item, true);
                                            }
                                        } else
                                            ((FavoritesFragment) getView()).getAdapter().a(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, e -> {

                        e.printStackTrace();
                        // On failure the user sees a toast and the error text, and the adapter is
                        // released the same way as when offline.
                        if (getView() != null) {
                            KaraokeUtils.showToastRes(R.string.s_error_api);
                            getView().showEmptyText(R.string.error_msg);
                            getView().hideLoading();
                            if (loadState == LoadState.LOADMORE) {
                                ((FavoritesFragment) getView()).getAdapter().b((List) null);
                            } else {
                                ((FavoritesFragment) getView()).getAdapter().a(new CopyOnWriteArrayList<>(((FavoritesFragment) getView()).getItems()));

                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isLoadComplete() {
        // Complete when no ids are pending, no fetch has started, or disposable.b() is false.
        return TextUtils.isEmpty(pendingIds)
                || disposable == null || !disposable.b();
    }

    @Override
    public void handleItemClick(View v) {
        // The clicked view's tag must hold a Song. The favorites button toggles that song; any
        // other click opens PrepareFragment.
        Song song = (Song) v.getTag();
        if (v.getId() == R.id.btnFavorites) {
            getDataManager()
                    .isFavorite(song.videoId)
                    .b(a.b.h.a_2.b())
                    .a(a.b.a.b.a_2.a())
                    .a((a.b.d.d_2<Boolean>) b -> {
                        toggleFavorite(song, b);
                    });
        } else {
            Activity activity = KaraokeUtils.getActivityFromView(v);
            if (activity != null && activity instanceof MainActivity)
                ((MainActivity) activity).showFragment(PrepareFragment.newInstance(song.videoId, song.genre));

        }
    }

    private void toggleFavorite(Song song, Boolean favorite) {
        // true means the song is stored, so it is removed. The event is posted without waiting for
        // the storage write.
        if (favorite) {
            getDataManager().removeFavorite(song.videoId)
                    .b(a.b.h.a_2.b())
                    .a(a.b.a.b.a_2.a())
                    .a();
            EventBus.getDefault().post(new Event(EventType.favorite, song, false));
        } else {
            getDataManager().addFavorite(new MyRecord(song.videoId, new Date()))
                    .b(a.b.h.a_2.b())
                    .a(a.b.a.b.a_2.a())
                    .a();
            EventBus.getDefault()
                    .post(new Event(EventType.favorite, song, true));
        }

    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // data[0] is the Song and data[1] tells whether it was added. A removal drops the first
        // item with a matching videoId; an addition goes to index 0.
        if (event.type == EventType.favorite) {

            if (!((Boolean) event.data[1])) {
                for (eu.davidea.flexibleadapter.b.a_2 item : ((FavoritesFragment) getView()).getItems()) {
                    if (((ItemSongA) item).getSong().videoId.equals(((Song) event.data[0]).videoId)) {
                        ((FavoritesFragment) getView()).getItems().remove(item);
                        break;
                    }
                }
                ((FavoritesFragment) getView()).getAdapter().a(((FavoritesFragment) getView()).getItems(), true);
            } else {
                ItemSongA itemSong = ItemFactory.getInstance().createSongItem((Song) event.data[0]);
                ((FavoritesFragment) getView()).getItems().add(0, itemSong);
                ((FavoritesFragment) getView()).getAdapter().a(((FavoritesFragment) getView()).getItems(), true);

            }

        }

        // data[0] is the videoId and data[1] the direction. Only the first matching row is changed
        // by one and redrawn.
        if (event.type == EventType.rateChange) {
            for (int i = 0; i < ((FavoritesFragment) getView()).getAdapter().getItemCount(); i++) {
                if (((FavoritesFragment) getView()).getAdapter().f(i) instanceof ItemSongA) {
                    Song song = ((ItemSongA) ((FavoritesFragment) getView()).getAdapter().f(i)).getSong();
                    if (song.videoId.equals(event.data[0])) {
                        if ((Boolean) event.data[1]) {
                            song.durationMs += 1;
                        } else {
                            song.durationMs -= 1;

                        }

                        ((FavoritesFragment) getView()).getAdapter().notifyItemChanged(i);
                        break;
                    }
                }
            }

        }
    }
}
