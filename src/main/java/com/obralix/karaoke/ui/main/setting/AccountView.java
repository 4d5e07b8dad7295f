/*
 * Operations the account presenter drives: show avatar, show sign-in button, refresh.
 */
package com.obralix.karaoke.ui.main.setting;

import com.obralix.karaoke.ui.base.BaseView;

public interface AccountView extends BaseView {

    void showSignedIn(String avatarUrl);

    void showSignInButton();

    void refreshView();

}
