/*
 * Presenter contract in which a view is attached, used, then detached.
 */
package com.obralix.karaoke.ui.base;

public interface MvpPresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();

}
