/*
 * Loads pages of songs for the favorites list and keeps its rows in step with favorite and rating
 * changes. loadSongs hands a LoadState and the page token in nextPageId to SongLoader. Its
 * callbacks write the results into the FavoriteFragment's item list and adapter, reading the view
 * through getView() each time. The fragment reads getNextPageId() to decide whether to ask for
 * another page. A row click either toggles a favorite in the DataSource and posts an EventBus
 * event, or opens PrepareFragment. The presenter also receives those events, since attachView
 * registers it on the bus and detachView unregisters it.
 */
package com.obralix.karaoke.ui.main.favorite;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritePresenterImpl<V extends FavoriteView> extends BasePresenter<V> implements FavoritePresenter<V> {
    /**
     * Token of the next page to request. It is reset to null for INIT and REFRESH and replaced by
     * the pageToken of each loaded page. While it is null, FavoriteFragment.onLoadMore asks for no
     * further page.
     */
    private String nextPageId = null;
    private Context context;

    @Inject
    public FavoritePresenterImpl(DataSource dataSource, CompositeDisposable compositeDisposable, Context context) {
        super(dataSource, compositeDisposable);
        this.context = context;
    }

    @Override
    public void attachView(V v) {
        super.attachView(v);
        // Registration here pairs with the unregister in detachView, so onMessageEvent runs only
        // while a view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadSongs(LoadState state) {
        // With no network, nothing is requested. The spinner is hidden and the adapter is settled
        // with what it already has: a pending load-more is closed with no items, or a copy of the
        // current item list is applied again.
        if (!KaraokeUtils.isNetworkAvailable()) {
            getView().hideLoading();
            if (state == LoadState.LOADMORE) {
                ((FavoriteFragment) getView()).getAdapter().onLoadMoreComplete((List) null);
            } else {
                ((FavoriteFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((FavoriteFragment) getView()).getItems()));
            }
            return;
        }
        // Only the first load shows the loading indicator; REFRESH and LOADMORE do not.
        if (state == LoadState.INIT) {
            getView().showLoading();
        }

        // Any load other than LOADMORE starts over from the first page, so the old token is
        // dropped.
        if (state != LoadState.LOADMORE) {
            nextPageId = null;
        }
        // The callbacks capture state, so each one knows which kind of load it is finishing.
        SongLoader.load(state, "Karaoke", nextPageId, new SongLoader.SongLoadCallback() {
            @Override
            public void onSongLoaded(Song song) {
                super.onSongLoaded(song);
                if (getView() == null) return;
                // The first row whose Song equals the loaded one takes its likeCount and is
                // redrawn; rows after it are not checked.
                for (AbstractFlexibleItem item : ((FavoriteFragment) getView()).getItems()) {
                    if (item instanceof ItemSongA) {
                        ItemSongA songItem = (ItemSongA) item;
                        if (songItem.getSong().equals(song)) {
                            songItem.getSong().likeCount = song.likeCount;
                            ((FavoriteFragment) getView()).getAdapter().updateItem(item);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onSongListLoaded(SongList list) {
                if (getView() != null) {
                    getView().hideLoading();
                    // A new first page replaces the list, while LOADMORE appends to it.
                    if (state != LoadState.LOADMORE) {
                        ((FavoriteFragment) getView()).getItems().clear();
                    }
                    // A null pageToken here leaves getNextPageId() null, which ends paging in the
                    // fragment.
                    nextPageId = list.pageToken;
                    List<AbstractFlexibleItem> newItems = ItemFactory.getInstance().createSongItems(list);
                    // When isTopEndless() holds, the page is reversed and inserted at index 0. A page A,B,C
                    // then sits as C,B,A ahead of the old items.
                    if (((FavoriteFragment) getView()).getAdapter().isTopEndless()) {
                        Collections.reverse(newItems);
                        ((FavoriteFragment) getView()).getItems().addAll(0, newItems);
                    } else {
                        ((FavoriteFragment) getView()).getItems().addAll(newItems);
                    }
                    // LOADMORE hands only the new page to the adapter and expands each new item.
                    // INIT and REFRESH reset the adapter with a copy of the whole item list.
                    if (state == LoadState.LOADMORE) {
                        ((FavoriteFragment) getView()).getAdapter().onLoadMoreComplete(newItems, 5000L);
                        for (AbstractFlexibleItem item : newItems) {
                            ((FavoriteFragment) getView()).getAdapter().expand(item, true);
                        }
                    } else {
                        ((FavoriteFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((FavoriteFragment) getView()).getItems()));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().hideLoading();
                    // NoMoreItemsException gets its own message; any other error shows the generic
                    // API error text.
                    getView().showMessage(e instanceof NoMoreItemsException ? R.string.s_no_item_more : R.string.s_error_api);
                    // The adapter is settled the same way as on success, so a pending load-more is
                    // closed, here with an empty page.
                    if (state == LoadState.LOADMORE) {
                        ((FavoriteFragment) getView()).getAdapter().onLoadMoreComplete(new ArrayList<>());
                    } else {
                        ((FavoriteFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((FavoriteFragment) getView()).getItems()));
                    }
                }
            }
        });
    }

    @Override
    public String getNextPageId() {
        return nextPageId;
    }

    @Override
    public void onFavoriteClick(View v) {
        // Each clickable row view carries its Song as the tag. The favorite button toggles the
        // favorite. Any other view opens PrepareFragment for that video, but only when the view
        // sits in a MainActivity.
        Song song = (Song) v.getTag();
        if (v.getId() == R.id.btnFavorites) {
            // The current favorite state is read on the io thread, and the toggle runs on the main
            // thread.
            getDataManager().isFavSong(song.videoId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isFavorite -> setFavorite(song, isFavorite));
        } else {
            Activity activity = KaraokeUtils.getActivityFromView(v);
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).showFragment(PrepareFragment.newInstance(song.videoId, song.videoTitle));
            }
        }
    }

    private void setFavorite(final Song song, Boolean isFav) {
        // A song that is already a favorite is deleted and announced with false. Otherwise a
        // MyRecord with the current date is inserted and announced with true. The event is posted
        // right after subscribing, without waiting for the write to finish.
        if (isFav) {
            getDataManager().deleteFavSong(song.videoId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            EventBus.getDefault()
                    .post(new Event(EventType.favorite, song, false));
        } else {
            getDataManager().insertFavSong(new MyRecord(song.videoId, new Date()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            EventBus.getDefault()
                    .post(new Event(EventType.favorite, song, true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // A favorite event carries the Song in data[0]; only the first row with the same videoId
        // is redrawn.
        if (event.type == EventType.favorite) {
            Song song = (Song) event.data[0];
            for (int i = 0; i < ((FavoriteFragment) getView()).getAdapter().getItemCount(); i++) {
                if (((FavoriteFragment) getView()).getAdapter().getItem(i) instanceof ItemSongA && ((ItemSongA) ((FavoriteFragment) getView()).getAdapter().getItem(i)).getSong().videoId.equals(song.videoId)) {
                    ((FavoriteFragment) getView()).getAdapter().notifyItemChanged(i);
                    break;
                }
            }
        }
        // For rate events, data[0] is a videoId and data[1] a Boolean. Every matching row moves
        // likeCount by one, for example 10 becomes 11 on true or 9 on false, and is redrawn.
        if (event.type == EventType.rateChange) {
            for (int i = 0; i < ((FavoriteFragment) getView()).getAdapter().getItemCount(); i++) {
                if (((FavoriteFragment) getView()).getAdapter().getItem(i) instanceof ItemSongA) {
                    Song song = ((ItemSongA) ((FavoriteFragment) getView()).getAdapter().getItem(i)).getSong();
                    if (song.videoId.equals(event.data[0])) {
                        if ((Boolean) event.data[1]) {
                            song.likeCount += 1;
                        } else {
                            song.likeCount -= 1;
                        }
                        ((FavoriteFragment) getView()).getAdapter().notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
