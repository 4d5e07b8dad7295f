/*
 * Presenter contract for the category grid; getCategories supplies the Topics it shows.
 */
package com.obralix.karaoke.ui.main.browse;

import com.obralix.karaoke.data.beans.model.Topic;
import com.obralix.karaoke.ui.base.MvpPresenter;

import java.util.List;

public interface CategoryListPresenter<V extends CategoryListView> extends MvpPresenter<V> {
    List<Topic> getCategories();
}
