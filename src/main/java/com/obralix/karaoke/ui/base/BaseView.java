/*
 * Contract for loading indicators and for messages given by resource id.
 */
package com.obralix.karaoke.ui.base;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void showMessage(int resId);

}
