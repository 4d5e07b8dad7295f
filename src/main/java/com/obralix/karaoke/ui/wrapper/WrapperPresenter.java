package com.obralix.karaoke.ui.wrapper;

import android.os.Bundle;

import com.obralix.karaoke.ui.base.MvpPresenter;

public interface WrapperPresenter<V extends WrapperView> extends MvpPresenter<V> {
    void initialize(Bundle bundle);
    void onBackClick();
    /**
     * True only when the current child screen consumed the back press.
     */
    boolean canHandleBack();
}
