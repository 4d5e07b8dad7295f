/*
 * Presenter contract for the account section: adds click handling to MvpPresenter.
 */
package com.obralix.karaoke.ui.main.setting;

import android.view.View;

import com.obralix.karaoke.ui.base.MvpPresenter;

public interface AccountContract<V extends AccountView> extends MvpPresenter<V> {

    void onClick(View view);

}
