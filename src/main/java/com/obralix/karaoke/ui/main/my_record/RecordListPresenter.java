/*
 * Contract for one record-list page: it reads its type from arguments, loads pages by LoadState,
 * reports the last page, handles item and delete clicks, and follows the view's start, resume and
 * stop.
 */
package com.obralix.karaoke.ui.main.my_record;

import android.os.Bundle;

import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.ui.base.MvpPresenter;
import com.obralix.karaoke.ui.callback.LoadState;

public interface RecordListPresenter<V extends RecordListView> extends MvpPresenter<V> {
    void loadArguments(Bundle arguments);

    void onDeleteClick(Song item, int position);

    void loadData(LoadState state);

    boolean onItemClick(int position);

    void onViewStart();

    void onViewStop();

    void onViewResume();

    boolean isLastPage();
}
