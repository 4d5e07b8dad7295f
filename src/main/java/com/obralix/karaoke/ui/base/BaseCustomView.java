/*
 * A FrameLayout base whose showLoading, hideLoading and showMessage calls pass to a held BaseView
 * when one is set, and do nothing otherwise.
 */
package com.obralix.karaoke.ui.base;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseCustomView extends FrameLayout implements CustomView {

    /**
     * Receiver of the three pass-through calls; each call checks it for null first.
     */
    private BaseView view;

    public BaseCustomView(Context context) {
        super(context);
    }

    @Override
    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void showMessage(int resId) {
        if (view != null) {
            view.showMessage(resId);
        }
    }
}
