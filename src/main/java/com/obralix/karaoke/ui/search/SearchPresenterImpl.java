/*
 * Runs song searches for a SearchFragment, keeping the current query and next-page token, and
 * writes loaded songs into the fragment's item list and adapter. search resets the token unless
 * the state is LOADMORE, and the SongLoader callbacks fill, append to or clear the list; loadMore
 * replays the saved query. Favorite and rating events from the bus redraw matching rows, and
 * clicks either toggle a song's favorite state or open the prepare screen. The presenter registers
 * on the bus in attachView and must be detached to unregister.
 */
package com.obralix.karaoke.ui.search;

import android.app.Activity;
import android.view.View;

import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.ItemFactory;
import com.obralix.karaoke.data.beans.ItemSongA;
import com.obralix.karaoke.data.beans.model.MyRecord;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.data.beans.model.SongList;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.callback.LoadState;
import com.obralix.karaoke.ui.custom.NoMoreItemsException;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.prepare.PrepareFragment;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchPresenterImpl<V extends SearchView> extends BasePresenter<V> implements SearchPresenter<V> {
    /**
     * Set only by INIT searches; searches in other states send their own query but leave this
     * field, and loadMore pages with it.
     */
    private String query;
    /**
     * Token from the last song list response; null before any result, after a non-LOADMORE search
     * starts, or when a response carried none, which stops paging in the fragment.
     */
    private String nextPageToken = null;

    @Inject
    public SearchPresenterImpl(DataSource dataSource, CompositeDisposable disposables) {
        super(dataSource, disposables);
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    @Override
    public void search(final String query, final LoadState loadState) {
        // Offline, a page request only ends the load-more state and any other request redraws the
        // current items unchanged; neither the token nor the query is touched.
        if (!KaraokeUtils.isNetworkAvailable()) {
            if (loadState == LoadState.LOADMORE) {
                ((SearchFragment) getView()).getAdapter().onLoadMoreComplete(null);
            } else {
                ((SearchFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((SearchFragment) getView()).getItems()));
            }
            return;
        }

        // Only page requests keep the token; every other state starts again from the first page.
        if (loadState != LoadState.LOADMORE) {
            nextPageToken = null;
        }

        // Only INIT shows the searching message and the loading indicator, and only INIT stores
        // the query.
        if (loadState == LoadState.INIT) {
            this.query = query;

            getView().setEmptyMessage(R.string.s_searching);
            getView().showLoading();
        }


        // nextPageToken is read here, so for any non-LOADMORE state it is already null.
        SongLoader.searchSongs(loadState, query, nextPageToken, new SongLoader.SongLoadCallback() {
            @Override
            public void onSongLoaded(Song song) {
                // Copies the like count of a song loaded in detail onto the first list item whose
                // song is equal, then redraws only that item.
                super.onSongLoaded(song);
                // The view may have detached before the details arrived.
                if (getView() == null) return;
                for (AbstractFlexibleItem item : ((SearchFragment) getView()).getItems()) {
                    if (item instanceof ItemSongA) {
                        ItemSongA itemSongA = (ItemSongA) item;
                        if (itemSongA.getSong().equals(song)) {
                            itemSongA.getSong().likeCount = song.likeCount;
                            ((SearchFragment) getView()).getAdapter().updateItem(item);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onSongListLoaded(SongList songList) {
                if (getView() != null) {
                    getView().hideLoading();

                    if (loadState != LoadState.LOADMORE) {
                        ((SearchFragment) getView()).getItems().clear();
                    }

                    // A response without a token leaves this null, which makes the fragment's next
                    // onLoadMore end paging.
                    nextPageToken = songList.pageToken;

                    List<AbstractFlexibleItem> items = ItemFactory.getInstance().createSongItems(songList);

                    ((SearchFragment) getView()).getItems().addAll(items);

                    // The no-result message shows only when the whole list is empty, such as a
                    // first page with no songs; an empty extra page keeps the earlier items.
                    if (((SearchFragment) getView()).getItems().size() <= 0) {
                        getView().setEmptyMessage(R.string.s_no_search_result);
                    }

                    // Page items are handed to the adapter with a 2000 ms delay and each is then
                    // expanded; other states give the adapter a copy of the whole list.
                    if (loadState == LoadState.LOADMORE) {
                        ((SearchFragment) getView()).getAdapter().onLoadMoreComplete(items, 2000L);
                        for (AbstractFlexibleItem item : items) {
                            ((SearchFragment) getView()).getAdapter().expand(item, true);
                        }
                    } else {
                        ((SearchFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((SearchFragment) getView()).getItems()));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().hideLoading();

                    if (e instanceof StringIndexOutOfBoundsException && e.getMessage().equalsIgnoreCase("No Result")) {
                        getView().setEmptyMessage(R.string.s_no_search_result);
                    } else {
                        getView().setEmptyMessage(e instanceof NoMoreItemsException ? R.string.s_no_search_result : R.string.s_error_api);
                    }

                    // A failed page keeps the current list and only ends the load-more state,
                    // while a failed new search empties the list.
                    if (loadState == LoadState.LOADMORE) {
                        ((SearchFragment) getView()).getAdapter().onLoadMoreComplete(null);
                    } else {
                        ((SearchFragment) getView()).getItems().clear();
                        ((SearchFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((SearchFragment) getView()).getItems()));
                    }
                }
            }
        });

    }

    @Override
    public void loadMore(LoadState state) {
        // The state argument is ignored: the saved query is searched with LOADMORE so the current
        // token selects the next page.
        search(query, LoadState.LOADMORE);
    }

    /**
     * Runs on the main thread and expects an attached SearchFragment. A favorite event redraws the
     * first row whose song has the event song's videoId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (event.type == EventType.favorite) {
            Song song = (Song) event.data[0];
            for (int i = 0; i < ((SearchFragment) getView()).getAdapter().getItemCount(); i++) {
                if (((SearchFragment) getView()).getAdapter().getItem(i) instanceof ItemSongA && ((ItemSongA) ((SearchFragment) getView()).getAdapter().getItem(i)).getSong().videoId.equals(song.videoId)) {
                    ((SearchFragment) getView()).getAdapter().notifyItemChanged(i);
                    break;
                }
            }
        }

        // Every row whose videoId matches data[0] changes its like count by one, up when data[1]
        // is true and down otherwise, so 5 becomes 6 or 4, and is redrawn.
        if (event.type == EventType.rateChange) {
            for (int i = 0; i < ((SearchFragment) getView()).getAdapter().getItemCount(); i++) {
                IFlexible item = ((SearchFragment) getView()).getAdapter().getItem(i);
                if (item instanceof ItemSongA) {
                    Song song = ((ItemSongA) item).getSong();
                    if (song.videoId.equals(event.data[0])) {
                        if ((boolean) event.data[1]) {
                            song.likeCount++;
                        } else {
                            song.likeCount--;
                        }
                        ((SearchFragment) getView()).getAdapter().notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public String getNextPageToken() {
        return nextPageToken;
    }

    @Override
    public void onViewClick(View view) {
        // The clicked view's tag must hold its Song. The favorites button reads the stored state
        // on an IO thread and toggles it on the main thread; any other view opens the prepare
        // screen for the song, but only inside a MainActivity.
        Song song = (Song) view.getTag();
        switch (view.getId()) {
            case R.id.btnFavorites:
                getDataManager().isFavSong(song.videoId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isFavorite -> toggleFavorite(song, isFavorite));
                break;
            default:
                Activity activity = KaraokeUtils.getActivityFromView(view);
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).showFragment(PrepareFragment.newInstance(song.videoId, song.videoTitle));
                }
                break;
        }
    }

    /**
     * Deletes or inserts the favorite record on an IO thread and posts a favorite event with the
     * new state, false after removal and true after adding, without waiting for the write; this
     * presenter also receives that event and redraws the row.
     */
    private void toggleFavorite(Song song, Boolean isFavorite) {
        if (isFavorite) {
            getDataManager().deleteFavSong(song.videoId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
            EventBus.getDefault().post(new Event(EventType.favorite, song, false));
        } else {
            getDataManager().insertFavSong(new MyRecord(song.videoId, new Date())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
            EventBus.getDefault().post(new Event(EventType.favorite, song, true));
        }
    }
}
