/*
 * Contract for the main screen's presenter, extending MvpPresenter for a MainView. MainActivity
 * forwards its start, resume, pause and back events here and calls the init methods and
 * setupFragmentManager during setup. Player and extended-fragment navigation, the exit-dialog
 * preference and the tab items also go through it.
 */
package com.obralix.karaoke.ui.main;

import android.support.v4.app.FragmentManager;

import com.obralix.karaoke.data.beans.model.NavItem;
import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.base.MvpPresenter;
import com.obralix.karaoke.ui.callback.ResultCallback;

import org.wysaid.view.CameraRecordGLSurfaceView;

public interface MainPresenter<V extends MainView> extends MvpPresenter<V> {

    void onBackPressedPresenter();

    void onResumePresenter();

    void onStartPresenter();

    void onPausePresenter();

    void popPlayerFragment(ResultCallback resultCallback);

    void setNeverShowExitDialog(boolean neverShowAgain);

    void initAds();

    void initTabs();

    void initDialogDefaults();

    void setupFragmentManager(FragmentManager fragmentManager);

    void showExtendedFragment(BaseFragment baseFragment);

    void showPlayerFragment(BaseFragment baseFragment);

    void closePlayer();

    CameraRecordGLSurfaceView getVideoView();

    void popExtendedFragment();

    void reloadPlayer();

    boolean isRecordPlayerShowing();

    void returnToPrepare();

    void checkAppRating();

    void confirmExit();

    void stopServices();

    NavItem[] getTabItems();
}
