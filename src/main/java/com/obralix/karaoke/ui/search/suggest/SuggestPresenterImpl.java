/*
 * Builds the suggestion list for a SuggestFragment from stored search history and, for non-empty
 * text, from a remote suggestion service. Each search cancels the previous remote request, puts
 * history matching the text into the item list, then appends parsed remote suggestions and
 * redraws. Empty text redraws with history alone, and a failed remote request redraws whatever the
 * list already holds.
 */
package com.obralix.karaoke.ui.search.suggest;

import android.net.Uri;

import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.ItemFactory;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.utils.KaraokeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;

public class SuggestPresenterImpl<V extends SuggestView> extends BasePresenter<V> implements SuggestPresenter<V> {
    /**
     * Remote request in flight for the latest text, kept so the next search can dispose it.
     */
    private Disposable suggestions;

    @Inject
    public SuggestPresenterImpl(DataSource dataSource, CompositeDisposable disposables) {
        super(dataSource, disposables);
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
    }

    @Override
    public void search(String text) {
        // A suggestion reply still pending for earlier text is dropped.
        if (suggestions != null) suggestions.dispose();
        if (!KaraokeUtils.isNetworkAvailable()) {
            ((SuggestFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((SuggestFragment) getView()).getItems()));
            return;
        }

        // The history result clears and refills the item list; it redraws the adapter itself only
        // for empty text, otherwise the redraw waits for remote suggestions.
        getDataManager().searchHistory(text).subscribe(history -> updateResults(text, history));

        if (text.length() > 0) {
            // The text is URL-encoded into the request, which runs on an IO thread, and the reply
            // is parsed on the main thread.
            suggestions = getDataManager().fetchPage("http://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=" + Uri.encode(text))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::parseSuggestions, e -> handleError(e));
        }
    }

    private void updateResults(String text, List history) {
        ((SuggestFragment) getView()).getItems().clear();
        ((SuggestFragment) getView()).getItems().addAll(ItemFactory.getInstance().createSearchItems(history));

        if (text.length() == 0) {
            ((SuggestFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((SuggestFragment) getView()).getItems()));
        }
    }

    /**
     * The reply must be a JSON array whose element at index 1 is an array of strings; ["abc",
     * ["abc one", "abc two"]] adds two text items after the history items. A malformed reply
     * throws JSONException, which the subscription passes to handleError.
     */
    private void parseSuggestions(String json) throws JSONException {
        if (getView() != null) {
            List<String> items = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(json);

            JSONArray jsonSuggestions = (JSONArray) jsonArray.get(1);

            for (int i = 0; i < jsonSuggestions.length(); i++) {
                items.add(jsonSuggestions.getString(i));
            }

            ((SuggestFragment) getView()).getItems().addAll(ItemFactory.getInstance().createSearchTextItems(items));

            ((SuggestFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((SuggestFragment) getView()).getItems()));
        }
    }

    /**
     * Redraws whatever the list holds, such as history items already loaded, so a failed request
     * does not leave the adapter stale.
     */
    private void handleError(Throwable e) {
        if (getView() != null) {
            ((SuggestFragment) getView()).getAdapter().updateDataSet(new CopyOnWriteArrayList<>(((SuggestFragment) getView()).getItems()));
        }
    }

}
