/*
 * Loads a category's songs page by page through SongLoader, writes them into SongListFragment's
 * items and FlexibleAdapter, and toggles favorites in the DataSource. loadSongs picks its path by
 * LoadState: INIT and REFRESH start from the first page and replace the list, while LOADMORE
 * continues from nextPageToken and appends. Each request's callback keeps the state it was started
 * with. While attached, the presenter is registered on the default EventBus, so favorite events it
 * posts and rate changes posted elsewhere redraw or adjust matching rows. Every view access casts
 * getView() to SongListFragment.
 */
package com.obralix.karaoke.ui.main.browse;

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

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongListPresenterImpl<V extends SongListView> extends BasePresenter<V> implements SongListPresenter<V> {
    /**
     * Token of the page after the last one loaded. It is null before any response, after an INIT
     * or REFRESH starts, or when a response carries none, and in that last case the fragment stops
     * asking for more.
     */
    private String nextPageToken = null;

    @Inject
    public SongListPresenterImpl(DataSource dataSource, CompositeDisposable compositeDisposable) {
        super(dataSource, compositeDisposable);
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // EventBus refuses to register the same object twice, so each attachView must be followed
        // by detachView, which unregisters, before another attach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadSongs(LoadState state) {
        // Offline, nothing is fetched and the token is left as is. The loading state is still
        // closed, either by ending a pending load-more or by re-setting the adapter to the current
        // items, so the list stays as it was.
        if (!KaraokeUtils.isNetworkAvailable()) {
            getView().hideLoading();

            if (state == LoadState.LOADMORE) {
                ((SongListFragment) getView()).getAdapter().onLoadMoreComplete((List) null);
            } else {
                ((SongListFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((SongListFragment) getView()).getItems()));
            }

            return;
        }
        if (state == LoadState.INIT) {
            getView().showLoading();
        }
        // Only LOADMORE continues from the stored token: if the first page returned a token,
        // LOADMORE sends it, while a REFRESH sends null and starts over.
        if (state != LoadState.LOADMORE) nextPageToken = null;
        // The query is the word Karaoke, a space and the category name, so a category named Pop
        // searches for Karaoke Pop.
        SongLoader.loadSongs(state, "Karaoke " + getView().getCategory().name, nextPageToken,
                new SongLoader.SongLoadCallback() {

                    @Override
                    public void onSongLoaded(Song song) {
                        super.onSongLoaded(song);
                        // The view may be gone by the time this arrives, so a null view ends the
                        // update.
                        if (getView() == null) return;
                        // Copies likeCount into the first item whose song equals the loaded one,
                        // refreshes that row, then stops.
                        for (AbstractFlexibleItem item : ((SongListFragment) getView()).getItems()) {
                            if (item instanceof ItemSongA) {
                                ItemSongA songItem = (ItemSongA) item;
                                if (songItem.getSong().equals(song)) {
                                    songItem.getSong().likeCount = song.likeCount;
                                    ((SongListFragment) getView()).getAdapter().updateItem(item);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onSongListLoaded(SongList songList) {
                        if (getView() != null) {
                            getView().hideLoading();
                            // INIT and REFRESH drop the old rows before adding the new page, while
                            // LOADMORE keeps them.
                            if (state != LoadState.LOADMORE) {
                                ((SongListFragment) getView()).getItems().clear();
                            }
                            // The new token is kept even when null, which the fragment's
                            // onLoadMore reads as the last page.
                            nextPageToken = songList.pageToken;
                            List<AbstractFlexibleItem> list = ItemFactory.getInstance().createSongItems(songList);

                            // When the adapter grows at the top, new items go to the head in reverse order
                            if (((SongListFragment) getView()).getAdapter().isTopEndless()) {
                                Collections.reverse(list);
                                ((SongListFragment) getView()).getItems().addAll(0, list);
                            } else {
                                ((SongListFragment) getView()).getItems().addAll(list);
                            }

                            // LOADMORE hands only the new page to FlexibleAdapter, with a delay of
                            // 5000 milliseconds, and then asks it to expand each new item. The
                            // other states give the adapter a CopyOnWriteArrayList copy of all
                            // items, so later changes to the fragment's list, such as the clear on
                            // the next refresh, don't alter the adapter's data directly.
                            if (state == LoadState.LOADMORE) {
                                ((SongListFragment) getView()).getAdapter().onLoadMoreComplete(list, 5000L);
                                for (AbstractFlexibleItem item : list) {
                                    ((SongListFragment) getView()).getAdapter().expand(item, true);
                                }
                            } else {
                                ((SongListFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((SongListFragment) getView()).getItems()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (getView() != null) {
                            // A NoMoreItemsException shows the no-more-items message and any other
                            // error shows the general API error. The load state then closes as in
                            // the offline branch, leaving the rows unchanged.
                            getView().showMessage(error instanceof NoMoreItemsException ? R.string.s_no_item_more : R.string.s_error_api);
                            getView().hideLoading();
                            if (state == LoadState.LOADMORE) {
                                ((SongListFragment) getView()).getAdapter().onLoadMoreComplete((List) null);
                            } else {
                                ((SongListFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((SongListFragment) getView()).getItems()));
                            }
                        }
                    }
                });
    }

    @Override
    public String getNextPageToken() {
        return nextPageToken;
    }

    @Override
    public void onViewClick(View v) {
        // Every clickable view must carry its Song as its tag, since both branches read it.
        Song song = (Song) v.getTag();
        // The favorites button toggles the favorite, and any other view opens PrepareFragment for
        // the song in MainActivity.
        switch (v.getId()) {
            case R.id.btnFavorites:
                // The lookup runs on the io scheduler and its result comes back on the main
                // thread, where setFavorite flips the current state.
                getDataManager().isFavSong(song.videoId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isFavorite -> {
                            setFavorite(song, isFavorite);
                        });
                break;
            default:
                Activity activity = KaraokeUtils.getActivityFromView(v);
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).showFragment(PrepareFragment.newInstance(song.videoId, song.videoTitle));
                }
                break;
        }
    }

    /**
     * Flips the stored favorite: a favorite is deleted and an event with false is posted,
     * otherwise a MyRecord stamped with the current time is inserted and true is posted. The event
     * goes out as soon as the write is subscribed, without waiting for it to finish.
     */
    private void setFavorite(Song song, Boolean isFavorite) {
        if (isFavorite) {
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
            EventBus.getDefault().post(new Event(EventType.favorite, song, true));
        }
    }

    @Override
    public void detachView() {
        // Unregisters so EventBus stops delivering events here and the presenter can be attached
        // again later.
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    /**
     * Runs on the main thread. The default EventBus is shared, so every attached song list
     * presenter gets each event, including the one that posted it, and the song refreshes in every
     * list that shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // A favorite event carries the Song first, and only the first adapter row with the same
        // videoId is redrawn.
        if (event.type == EventType.favorite) {
            Song song = (Song) event.data[0];
            for (int position = 0; position < ((SongListFragment) getView()).getAdapter().getItemCount(); position++) {
                if (((SongListFragment) getView()).getAdapter().getItem(position) instanceof ItemSongA) {
                    if (((ItemSongA) ((SongListFragment) getView()).getAdapter().getItem(position)).getSong().videoId.equals(song.videoId)) {
                        ((SongListFragment) getView()).getAdapter().notifyItemChanged(position);
                        break;
                    }
                }
            }
        }
        // data[0] is a videoId and data[1] a Boolean: true adds 1 to likeCount, false subtracts
        // 1, e.g. 120 becomes 121. Only the first matching row changes.
        if (event.type == EventType.rateChange) {
            for (int position = 0; position < ((SongListFragment) getView()).getAdapter().getItemCount(); position++) {
                if (((SongListFragment) getView()).getAdapter().getItem(position) instanceof ItemSongA) {
                    Song song = ((ItemSongA) ((SongListFragment) getView()).getAdapter().getItem(position)).getSong();
                    if (song.videoId.equals(event.data[0])) {
                        if (((Boolean) event.data[1])) {
                            song.likeCount += 1L;
                        } else {
                            song.likeCount -= 1L;
                        }
                        ((SongListFragment) getView()).getAdapter().notifyItemChanged(position);
                        break;
                    }
                }
            }
        }
    }
}
