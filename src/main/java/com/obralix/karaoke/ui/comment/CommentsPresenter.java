/*
 * Declares the presenter contract for a comments view: it reads arguments from a Bundle, saves
 * state back into one, and handles back presses and a view-all click.
 */
package com.obralix.karaoke.ui.comment;

import android.os.Bundle;

import com.obralix.karaoke.ui.base.MvpPresenter;

public interface CommentsPresenter<V extends CommentsView> extends MvpPresenter<V> {

    void loadArguments(Bundle arguments);

    void saveState(Bundle args);

    boolean handleBackPress();

    void onViewAllClick();
}
