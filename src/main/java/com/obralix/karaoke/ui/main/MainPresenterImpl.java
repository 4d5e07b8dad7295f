/*
 * Coordinates the main activity's two fragment containers, keeping a per-container history on
 * MainActivity through addFragment, popFragment, getHistorySize and clearHistory, so back presses
 * can bring earlier fragments back. Lifecycle calls must pair: attachView registers with EventBus
 * and a broadcast receiver that detachView drops, and onResumePresenter and onPausePresenter add
 * and remove the rotation listener. Back presses flow through onBackPressedPresenter into
 * popExtendedFragment, closePlayer or popPlayerFragment, and each fragment's onBackPressed can
 * veto the change. It also owns the single camera preview view and the exit, channel and merge
 * dialogs, and it hands stored records to the upload and merge services on an IO thread.
 */
package com.obralix.karaoke.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.MotionEvent;
import android.view.View;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.thsoft.niftydialog.Effectstype;
import com.thsoft.niftydialog.NiftyDialogBuilder;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.youtube.YoutubeAccount;
import com.obralix.karaoke.data.beans.model.NavItem;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.services.merge.CombineImageWithAudioService;
import com.obralix.karaoke.services.merge.MediaMergingService;
import com.obralix.karaoke.services.upload.UploadYouTubeService;
import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.callback.ResultCallback;
import com.obralix.karaoke.ui.main.browse.CategoryListFragment;
import com.obralix.karaoke.ui.main.favorite.FavoriteFragment;
import com.obralix.karaoke.ui.main.favorites.FavoritesFragment;
import com.obralix.karaoke.ui.main.my_record.MyRecordFragment;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;
import com.obralix.karaoke.ui.main.setting.SettingFragment;
import com.obralix.karaoke.ui.player_video.player.PlayerFragment;
import com.obralix.karaoke.ui.player_video.prepare.PrepareFragment;
import com.obralix.karaoke.ui.receiver.HeadsetStateReceiver;
import com.obralix.karaoke.ui.wrapper.WrapperFragment;
import com.obralix.karaoke.utils.AppStorage;
import com.obralix.karaoke.utils.CookieUtils;
import com.obralix.karaoke.utils.RecordSettings;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.RotationManager;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.utils.Log;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * Presenter for the main screen. It routes fragments in the R.id.player and R.id.extended
 * containers, answers bus events, and restarts pending record uploads on first launch.
 */
public class MainPresenterImpl<V extends MainView> extends BasePresenter<V> implements MainPresenter<V>, RotationManager.RotationListener {

    private Context context;
    /**
     * The same object as context, kept with its concrete type for the history calls.
     */
    private MainActivity activity;
    private HeadsetStateReceiver headsetReceiver;
    private Handler handler = new Handler();

    private CameraRecordGLSurfaceView filterView;
    /**
     * The merge notice shown last, kept so a newer notice can dismiss it.
     */
    private Dialog dialog;

    /**
     * The context must be a MainActivity, or the cast below throws ClassCastException. The Handler
     * field binds to the looper of the constructing thread, so build this on the main thread.
     */
    @Inject
    public MainPresenterImpl(DataSource dataSource, CompositeDisposable compositeDisposable, Context context) {
        super(dataSource, compositeDisposable);
        this.context = context;
        activity = (MainActivity) context;

        // One receiver per presenter, so registerReceiver and unregisterReceiver act on the same
        // instance.
        headsetReceiver = new HeadsetStateReceiver();
    }

    /**
     * Registers with EventBus and the headset receiver. detachView must undo both;
     * unregisterReceiver throws IllegalArgumentException if the receiver was never registered.
     */
    @Override
    public void attachView(V mvpView) {
        // The base class must hold the view before any event below can reach getView.
        super.attachView(mvpView);
        // EventBus throws when the same subscriber registers twice, so attachView must not run
        // again before detachView.
        EventBus.getDefault().register(this);
        // The stored settings are put in force for this run.
        RecordSettings.videoQuality = getDataManager().getVideoQuality();
        RecordSettings.micVolume = getDataManager().getMicVolume();
        RecordSettings.musicVolume = getDataManager().getMusicVolume();
        RecordSettings.cameraIndex = getDataManager().getCamera();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        // Headset plug and media button broadcasts reach HeadsetStateReceiver for as long as the
        // view is attached.
        context.registerReceiver(headsetReceiver, intentFilter);

        // Called on every attach; the first-launch check inside decides whether anything happens.
        reuploadPendingRecords();
    }

    @Override
    public void onStartPresenter() {
        SongLoader.init();
    }

    /**
     * The rotation listener is added here and removed in onPausePresenter, so onRotationChanged
     * only fires while resumed.
     */
    @Override
    public void onResumePresenter() {
        try {
            // Any exception from adding the listener is swallowed, so a failure here only means no
            // rotation callbacks this time.
            RotationManager.getInstance().addListener(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPausePresenter() {
        RotationManager.getInstance().removeListener(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        // Undoes attachView in reverse order before the base class lets go of the view.
        context.unregisterReceiver(headsetReceiver);
        super.detachView();
    }

    @Override
    public void initAds() {
        try {
            // Ad setup failures are swallowed, so the main screen starts without ads rather than
            // failing.
            com.obralix.lib.AdsHelper.init(context);
        } catch (Exception e) {
        }
    }

    @Override
    public void initTabs() {
        // Set an enter transition
        if (KaraokeUtils.isLollipopOrLater()) {
            ((MainActivity) context).getWindow().setEnterTransition(new Fade());
        }

        // Turns off FlexibleAdapter logging for every adapter in the app, not only the ones on
        // this screen.
        FlexibleAdapter.enableLogs(Log.Level.SUPPRESS);
    }

    @Override
    public void initDialogDefaults() {
        // These settings are the defaults later dialogs build on: not cancelable, no effect. The
        // channel dialog turns cancelable on, and onCreateChannelDismissed turns it off again
        // through getInstance.
        NiftyDialogBuilder.getInstance(context)
                .withTitleBarDrawable(R.drawable.popup_title_bar)
                .withDividerColor("#11000000")
                .withMessageColor("#000000")
                .withDialogColor("#FFFFFF")
                .isCancelable(false)
                .isCancelableOnTouchOutside(false)
                .withDuration(700)
                .withEffect(Effectstype.None);
    }

    /**
     * If the rating dialog is not shown, the stored never-show-again flag (written by
     * setNeverShowExitDialog) picks the exit prompt or closing the app. If it is shown, the app
     * closes once the dialog has closed.
     */
    @Override
    public void checkAppRating() {
        // Without a view there is nowhere to show the prompt, so the call ends here.
        if (getView() == null) return;
        // A false result means no rating dialog opened, so the exit path goes on at once.
        if (!com.obralix.lib.AppRate.showIfNeeded(context, 1, "contact@developer.example", context.getString(R.string.app_name))) {
            // isShowDialogAgain false shows the exit prompt; true closes the app without asking.
            if (!getDataManager().isShowDialogAgain()) {
                getView().showExitPrompt();
            } else {
                getView().closeApp();
            }
        } else {
            // wait until the shown dialog is closed
            scheduleReadyCheck();
        }
    }

    /**
     * Polls every 100 ms instead of listening for the dialog's dismissal.
     */
    private void scheduleReadyCheck() {
        handler.postDelayed(readyCheckTask, 100);
    }

    /**
     * Reposts itself until AppRate reports closed. On close it stops reposting, so the poll ends
     * after one successful pass and a later rating dialog can start it again.
     */
    private Runnable readyCheckTask = new Runnable() {
        @Override
        public void run() {
            // Once the view detaches, the poll stops without reposting.
            if (getView() == null) return;
            if (com.obralix.lib.AppRate.isClosed()) {
                // Also drops any copy posted by an earlier checkAppRating, so closeApp runs only
                // once per closed dialog.
                handler.removeCallbacks(readyCheckTask);

                getView().closeApp();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * The fragment already in R.id.extended is handed to the activity so popExtendedFragment can bring it
     * back. A WrapperFragment of type 2 is dropped instead, and its arguments must hold "type".
     * onPlayNowClicked creates that type.
     */
    @Override
    public void showExtendedFragment(BaseFragment fragment) {
        if (getView() == null) return;
        // Fragments are looked up through the view's manager, while the history lives on the
        // activity.
        Fragment current = getView().getMainFragmentManager().findFragmentById(R.id.extended);

        if (current != null) {
            // a full-type wrapper fragment is removed instead of being kept
            if (current instanceof WrapperFragment && current.getArguments().getInt("type") == 2) {
                getView().getMainFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();
            } else {
                activity.addFragment(R.id.extended, current);
            }
        }
        // commitAllowingStateLoss lets this run even after the activity saved its state; such a
        // change may be lost if the activity is then recreated.
        getView().getMainFragmentManager().beginTransaction().replace(R.id.extended, fragment).commitAllowingStateLoss();
    }

    /**
     * Only acts when the player container holds a fragment. Portrait is requested 200 ms after the
     * removal is committed.
     */
    @Override
    public void closePlayer() {
        if (getView() == null) return;
        Fragment current = getView().getMainFragmentManager().findFragmentById(R.id.player);
        if (current != null) {
            // The history is cleared first, so a later back press finds nothing to restore in the
            // player container.
            activity.clearHistory(R.id.player);
            getView().getMainFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();

            MyApplication.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }, 200);
        }
    }

    /**
     * Rebuilds the PlayerFragment from its arguments. It starts full screen only when the activity
     * is in sensor-landscape. Other fragment types in the container are left as they are.
     */
    @Override
    public void reloadPlayer() {
        if (getView() == null) return;
        Fragment current = getView().getMainFragmentManager().findFragmentById(R.id.player);
        if (current == null) return;

        if (current instanceof PlayerFragment) {
            Bundle arguments = current.getArguments();

            // A fresh instance with the same arguments, so the player is rebuilt rather than
            // reused.
            PlayerFragment playerFragment = new PlayerFragment();
            playerFragment.setArguments(arguments);
            // Sensor-landscape starts the new player full screen; any other requested orientation
            // starts it windowed.
            playerFragment.setInitFullScreen(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getView().getMainFragmentManager().beginTransaction().replace(R.id.player, playerFragment).commitAllowingStateLoss();
        }
    }

    /**
     * After the loop, current holds the last value returned. With a count of zero or less it stays
     * null and nothing is replaced.
     */
    @Override
    public void returnToPrepare() {
        Fragment current = null;
        int count = activity.getHistorySize(R.id.player);
        // Every entry is popped, so the history ends empty: a count of 3 gives three pops, and
        // only the fragment from the final pop is kept.
        for (int i = count - 1; i >= 0; i--) {
            current = activity.popFragment(R.id.player);
        }

        if (current != null) {
            PrepareFragment prepareFragment = new PrepareFragment();
            // The prepare screen takes the popped fragment's arguments, so it opens on the same
            // data.
            prepareFragment.setArguments(current.getArguments());
            getView().getMainFragmentManager().beginTransaction().replace(R.id.player, prepareFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The order of pages here must match the order of getTabItems.
     */
    @Override
    public void setupFragmentManager(FragmentManager fragmentManager) {
        if (getView() == null) return;
        MainFragmentPagerAdapter adapterViewPager = new MainFragmentPagerAdapter(fragmentManager);
        adapterViewPager.addFragment(FavoriteFragment.newInstance());
        adapterViewPager.addFragment(CategoryListFragment.newInstance());
        adapterViewPager.addFragment(FavoritesFragment.newInstance());
        adapterViewPager.addFragment(MyRecordFragment.newInstance());
        adapterViewPager.addFragment(SettingFragment.newInstance());
        getView().setNavigationAdapter(adapterViewPager);
    }

    /**
     * One entry per page in setupFragmentManager, same order: top chart, category, favorite, my
     * record, settings.
     */
    @Override
    public NavItem[] getTabItems() {
        NavItem[] items = {new NavItem(R.string.nav_title_top_chart_str, R.drawable.nav_new_selector),
                new NavItem(R.string.nav_title_category_str, R.drawable.nav_cat_selector),
                new NavItem(R.string.nav_title_favorite_str, R.drawable.nav_fav_selector),
                new NavItem(R.string.nav_title_my_record_str, R.drawable.nav_record_selector),
                new NavItem(R.string.nav_title_settings_str, R.drawable.nav_settings_selector)};
        return items;
    }

    /**
     * While a recording player is showing, leaving needs confirmation. Otherwise the app restarts
     * at once.
     */
    @Override
    public void confirmExit() {
        if (isRecordPlayerShowing()) {
            NiftyDialogBuilder.getInstance(context)
                    .titleRes(R.string.s_info)
                    .messageRes(R.string.s_finish_when_back)
                    .positiveButton(R.string.action_ok, (builder, view) -> onExitConfirmed(builder, view))
                    .customView((View) null)
                    .negativeButton(R.string.action_cancel, null)
                    .show();
        } else {
            SongLoader.restartApp(context);
        }
    }

    private void onExitConfirmed(NiftyDialogBuilder dialogBuilder, View view) {
        // The dialog is dismissed before the restart begins.
        dialogBuilder.dismiss();
        SongLoader.restartApp(context);
    }

    /**
     * Runs on sign-out. Cookies and the account are cleared first; upload and merge are cancelled
     * only if their services are running.
     */
    @Override
    public void stopServices() {
        // These run whether or not any service is running, so sign-out always drops the cookies
        // and the account.
        CookieUtils.clearAllCookies(context);
        CookieUtils.setAppCookies(context, "");
        YoutubeAccount.clear(context);

        if (UtilsLib.isServiceRunning(context, UploadYouTubeService.class)) {
            UploadYouTubeService.cancelOnLogout(context);
        }
        if (UtilsLib.isServiceRunning(context, MediaMergingService.class)) {
            MediaMergingService.cancelMergeFromLogout(context);
        }
    }

    /**
     * Created once and reused. Rotation changes and the create callback work on this same
     * instance.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public CameraRecordGLSurfaceView getVideoView() {
        if (filterView == null) {
            filterView = new CameraRecordGLSurfaceView(context, null);
            filterView.setFitFullView(true);
            // Every recording from this shared view gets this preset size.
            filterView.presetRecordingSize(480, 560);
            filterView.setZOrderOnTop(false);
            // Kept off the top layer but drawn as a media overlay: above other surface views in
            // the window and below the window's own views.
            filterView.setZOrderMediaOverlay(true);

            // The filter is applied from the create callback rather than here, so it waits until
            // the view reports it was created.
            filterView.setOnCreateCallback(() -> applyBeautifyFilter());
            filterView.setOnTouchListener((v, event) -> onCameraTouch(v, event));
        }
        return filterView;
    }

    /**
     * The preference index must lie within AppStorage.effectConfigs, or this throws
     * ArrayIndexOutOfBoundsException. The key is spelled as stored.
     */
    private void applyBeautifyFilter() {
        // The index is read each time the callback runs, so a changed preference takes effect on
        // the next create.
        filterView.setFilterWithConfig("@beautify face 1 480 640 " + AppStorage.effectConfigs[SharedPreference.getInt(context, "effectPossition", 0)]);
    }

    /**
     * Only ACTION_DOWN triggers focus. Returning true consumes every event, so the rest of the
     * gesture keeps arriving here.
     */
    private boolean onCameraTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The touch point is scaled to a fraction of the view size: a tap at x=240 on a
            // 480-pixel-wide view gives 0.5.
            float x = motionEvent.getX() / filterView.getWidth();
            float y = motionEvent.getY() / filterView.getHeight();
            filterView.focusAtPoint(x, y, new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // A failed tap focus falls back to continuous video focus.
                    if (!success) {
                        filterView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                }
            });
        }

        return true;
    }

    /**
     * With more than one stored extended fragment, the stored one is restored. Otherwise the
     * current one is removed and the banner comes back. Errors are only printed.
     */
    @Override
    public void popExtendedFragment() {
        if (getView() == null) return;
        try {
            // With one stored entry the else branch runs: the current fragment is removed and that
            // entry is popped and dropped too, so the history ends empty.
            int count = activity.getHistorySize(R.id.extended);
            if (count > 1) {
                // The popped fragment takes the container's place, and the one shown now is not
                // stored.
                Fragment current = activity.popFragment(R.id.extended);
                getView().getMainFragmentManager().beginTransaction().replace(R.id.extended, current).commitAllowingStateLoss();
            } else {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment current = fragmentManager.findFragmentById(R.id.extended);

                if (current != null) {
                    activity.popFragment(R.id.extended);
                    getView().getMainFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();
                    getView().loadPageAds();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callback may be null (see onBackPressedPresenter). A locked fragment (onBackPressed) is
     * left in place.
     */
    @Override
    public void popPlayerFragment(ResultCallback callback) {
        try {
            // Any stored entry means there is something to go back to in the player container.
            int count = activity.getHistorySize(R.id.player);
            if (count > 0) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment current = fragmentManager.findFragmentById(R.id.player);

                if (current instanceof BaseFragment) {

                    // A PlayerFragment gets the caller's callback before it is asked whether it is
                    // locked.
                    if (current instanceof PlayerFragment) {
                        ((PlayerFragment) current).setCallback(callback);
                    }

                    BaseFragment baseFragment = (BaseFragment) current;
                    // True from onBackPressed means the fragment took the press, and nothing is
                    // popped.
                    if (baseFragment.onBackPressed()) return;
                }

                // Player and prepare fragments are rebuilt as fresh instances from their
                // arguments. Any other type is committed as stored.
                Fragment last = activity.popFragment(R.id.player);
                if (last instanceof PlayerFragment) {
                    Bundle arguments = last.getArguments();
                    last = new PlayerFragment();
                    last.setArguments(arguments);
                }

                if (last instanceof PrepareFragment) {
                    Bundle arguments = last.getArguments();
                    last = new PrepareFragment();
                    last.setArguments(arguments);
                }

                // Replace rather than add, so the container holds one fragment at a time.
                getView().getMainFragmentManager().beginTransaction().replace(R.id.player, last).commitAllowingStateLoss();
            } else {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment current = fragmentManager.findFragmentById(R.id.player);

                // With nothing stored, the current fragment is removed unless it is a locked
                // PlayerFragment.
                if (current != null) {

                    // Unlike the branch above, only a PlayerFragment is asked; any other fragment
                    // is removed without its onBackPressed running.
                    if (current instanceof PlayerFragment) {
                        if (((PlayerFragment) current).onBackPressed()) return;
                    }

                    // No history and no lock: the container is emptied.
                    getView().getMainFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening a PrepareFragment needs storage, camera and microphone permissions. If they are
     * denied, only a toast is shown and no fragment changes.
     */
    @Override
    public void showPlayerFragment(BaseFragment fragment) {
        if (fragment instanceof PrepareFragment) {
            // Permissions already granted are not asked again; onGranted runs once all three are
            // held.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((MainActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    KaraokeUtils.checkAndDeleteOldData(context);
                    // The replacement runs inside the callback, so it waits for the user's answer
                    // to the permission dialog.
                    replacePlayerFragment(fragment);
                }

                @Override
                public void onDenied(String permissionName) {
                    KaraokeUtils.showToastRes(R.string.s_permission_request);
                }
            });
        } else {
            replacePlayerFragment(fragment);
        }
    }

    /**
     * The player container must hold a BaseFragment, or the cast throws ClassCastException.
     */
    public void replacePlayerFragment(BaseFragment fragment) {
        if (getView() == null) return;
        boolean closePlayer = false;
        // Only with stored history is the current fragment checked for a lock or a recording
        // callback.
        int count = activity.getHistorySize(R.id.player);
        if (count > 0) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            BaseFragment current = (BaseFragment) fragmentManager.findFragmentById(R.id.player);

            if (current instanceof PlayerFragment) {
                PlayerFragment playerFragment = (PlayerFragment) current;
                // When a recording player finishes, its callback may show the requested fragment
                // later.
                if (playerFragment.isRecordType()) {
                    // The callback's data is unboxed as a Boolean in showPlayerDelayed; true shows
                    // the requested fragment after the delay.
                    playerFragment.setCallback(data -> showPlayerDelayed(fragment, (Boolean) data));
                }

                if (current.onBackPressed()) return;//lock current fragment, cannot change to other

                // Switching from a player to a prepare screen closes the player entry, and the old
                // player is not kept for restoring.
                if (fragment instanceof PrepareFragment) {
                    activity.clearHistory(R.id.player);
                    // A local flag only; closePlayer() itself is not called here.
                    closePlayer = true;
                }
            }
        }

        // Otherwise the outgoing fragment is stored so popPlayerFragment can restore it.
        if (!closePlayer) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment current = fragmentManager.findFragmentById(R.id.player);

            if (current != null) {
                // Even with an empty history the outgoing fragment is stored here, so the first
                // switch starts the history.
                activity.addFragment(R.id.player, current);
            }
        }

        // Runs whenever no fragment took the press, even when the history was just cleared.
        getView().getMainFragmentManager().beginTransaction().replace(R.id.player, fragment).commitAllowingStateLoss();
    }

    /**
     * isShow must be a non-null Boolean, since it is unboxed. The replacement happens only if the
     * view is still attached after 1500 ms.
     */
    private void showPlayerDelayed(BaseFragment fragment, Boolean isShow) {
        MyApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delayed task runs, not when it was posted, since the view may
                // have detached in between.
                if (isShow && getView() != null) {
                    // The history is cleared, so the requested fragment replaces the player with
                    // no way back to it.
                    activity.clearHistory(R.id.player);
                    getView().getMainFragmentManager().beginTransaction().replace(R.id.player, fragment).commitAllowingStateLoss();
                }
            }
        }, 1500);
    }

    @Override
    public void setNeverShowExitDialog(boolean neverShowAgain) {
        // Stored unchanged; checkAppRating shows the exit prompt only while this flag reads false.
        getDataManager().setShowDialogAgain(neverShowAgain);
    }

    /**
     * Back handling in order: a collapsed player with an extended fragment pops the extended one,
     * and without one closes the player. An expanded or non-player fragment falls back through
     * popPlayerFragment. With no player, the extended fragment is popped, or the rating check runs. A
     * locked fragment absorbs the press. Both containers must hold BaseFragments.
     */
    @Override
    public void onBackPressedPresenter() {
        BaseFragment currentPlayer = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player);
        BaseFragment currentExtended = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.extended);

        if (currentPlayer != null) {
            // A collapsed player panel lets back act on the extended container first and close the
            // player only when that one is empty.
            if (currentPlayer instanceof PlayerFragment && !((PlayerFragment) currentPlayer).isPanelExpanded()) {
                if (currentExtended != null) {
                    // The extended fragment may handle back itself; only when it declines is it
                    // popped.
                    if (!currentExtended.onBackPressed()) {
                        popExtendedFragment();
                    }
                } else {
                    if (!currentPlayer.onBackPressed()) {
                        closePlayer();
                    }
                }
            } else {
                if (!currentPlayer.onBackPressed()) {
                    // A null callback: a PlayerFragment popped this way is given no callback.
                    popPlayerFragment(null);
                }
            }
        } else {
            if (currentExtended != null) {
                if (!currentExtended.onBackPressed()) {
                    popExtendedFragment();
                }
            } else {
                // Nothing left to close in either container, so back goes to the rating check and
                // then toward leaving the app.
                checkAppRating();
            }
        }
    }

    /**
     * True only while a PlayerFragment in record mode occupies the player container.
     */
    @Override
    public boolean isRecordPlayerShowing() {
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.player);
        return player instanceof PlayerFragment && ((PlayerFragment) player).isRecordType();
    }

    /**
     * Delivered on the main thread, so dialogs and fragment changes here are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (event.type == EventType.createChannel) {
            // The only dialog here that turns cancelable on; its dismiss listener puts the
            // defaults back.
            NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(context)
                    .titleRes(R.string.s_warning)
                    .messageRes(R.string.msg_create_channel)
                    .negativeButton(R.string.action_ok, (dialogBuilder, view) -> onCreateChannelConfirmed(dialogBuilder, view))
                    .isCancelableOnTouchOutside(true)
                    .isCancelable(true)
                    .positiveButton(null, null)
                    .customView((View) null);
            builder.setOnDismissListener(dialog -> onCreateChannelDismissed(dialog));
            builder.show();
        }
        if (event.type == EventType.SIGNIN) {
            // A payload that is not a Boolean is ignored. true asks to exit or restart, false
            // signs out.
            if (event.data[0] instanceof Boolean) {
                // Unboxes the Boolean checked just above.
                boolean signIn = (boolean) event.data[0];
                if (signIn) {
                    confirmExit();
                } else {
                    stopServices();
                }
            }
        }
        // data[0] must be a Song. The notice is suppressed while recording.
        if (event.type == EventType.MergeCompleted && getView() != null) {
            Song song = (Song) event.data[0];

            if (!isRecordPlayerShowing()) {
                showMergeCompleted(song);
            }
        }
    }

    private void onCreateChannelConfirmed(NiftyDialogBuilder dialogBuilder, View view) {
        SongLoader.openCreateChannel(context);
        dialogBuilder.dismiss();
    }

    private void onCreateChannelDismissed(DialogInterface dialog) {
        // Puts back the non-cancelable defaults from initDialogDefaults, which the channel dialog
        // had turned off.
        NiftyDialogBuilder.getInstance(context).isCancelableOnTouchOutside(false).isCancelable(false);
    }

    /**
     * Only one notice is kept. Any earlier one still showing is dismissed first.
     */
    private void showMergeCompleted(Song song) {
        if (context == null) return;
        // A missing song shows nothing and leaves any earlier notice in place.
        if (song == null) return;

        // dismiss dialog if showing when a new one appears
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        StringBuilder builder = new StringBuilder();
        // type 1 marks an audio record, the same check processRecords uses.
        if (song.type == 1) {
            builder.append(context.getString(R.string.lbl_the_audio));
        } else {
            builder.append(context.getString(R.string.lbl_the_video));
        }
        // Gives: <audio|video label> "<videoTitle>" <finished label> <confirm label>.
        builder.append(" ").append("\"").append(song.videoTitle).append("\"").append(" ");
        builder.append(context.getString(R.string.lbl_finished_processing))
                .append(" ")
                .append(context.getString(R.string.msg_confirm_play_record_now));

        // Got it only dismisses; Play now closes the player and opens the record in the extended
        // container.
        NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context)
                .titleRes(R.string.lbl_notification)
                .withMessage(builder.toString())
                .negativeButton(R.string.action_got_it, (noticeBuilder, view) -> onGotItClicked(noticeBuilder, view))
                .positiveButton(R.string.action_play_now, (noticeBuilder, view) -> onPlayNowClicked(song, noticeBuilder, view))
                .customView((View) null);

        // A failure to show the dialog is only printed.
        try {
            // Assigned before show, so even if show throws, the next notice can still find it and
            // try to dismiss it.
            dialog = dialogBuilder;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onGotItClicked(NiftyDialogBuilder dialogBuilder, View view) {
        dialogBuilder.dismiss();
    }

    private void onPlayNowClicked(Song song, NiftyDialogBuilder dialogBuilder, View view) {
        // The player container is emptied and portrait is requested before the record opens.
        closePlayer();

        Bundle bundle = new Bundle();
        // The record travels under the key "data"; type 2 marks the wrapper that
        // showExtendedFragment drops instead of storing.
        bundle.putParcelable("data", song);
        showExtendedFragment(WrapperFragment.newInstance(2, bundle));
        dialogBuilder.dismiss();
    }

    /**
     * Runs only on first launch. The login state is read once, so every record in this pass sees
     * the same value.
     */
    @SuppressLint("CheckResult")
    private void reuploadPendingRecords() {
        // firstLaunch is only read here; nothing in this class resets it.
        if (MyApplication.getInstance().firstLaunch) {
            DebugLog.loge("Start re upload task");
            boolean isLogin = SongLoader.isSignedIn();
            // Both subscription and observation use the IO scheduler, so processRecords runs off
            // the main thread and only starts services and writes through the DAO.
            getDataManager().getMyRecords(-1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(list -> processRecords(isLogin, list));
        }
    }

    /**
     * state holds each record's upload state. Records with -1 or 2 are skipped. Without login a
     * record becomes -1, and one that already has a videoId becomes 2; both are saved through the
     * DAO. Records without localPath are left unchanged.
     */
    private void processRecords(boolean isLogin, List list) {
        // The raw List is cast to List<Song>; an empty list does nothing.
        if (!UtilsLib.isEmptyList((List<Song>) list)) {
            for (Song song : (List<Song>) list) {
                if (song.state == -1 || song.state == 2) continue;

                if (!isLogin) {
                    song.state = -1;
                    getDataManager().updateMyRecord(song);
                    continue;
                }

                // A record that already has a videoId becomes 2 even when its localPath is gone.
                if (song.videoId != null) {
                    song.state = 2;
                    getDataManager().updateMyRecord(song);
                    continue;
                }

                // Past this point a record is signed in, has no videoId and still has its file.
                if (song.localPath == null) continue;

                // An audio record (type 1) with an empty pathImageVideo is first merged with its image
                // and set to 3. Every other record is set to 0 and uploaded.
                if (song.type == 1) {
                    if (TextUtils.isEmpty(song.pathImageVideo)) {
                        DebugLog.loge("Combine image with audio id: " + song.songId);
                        CombineImageWithAudioService.startImageMerge(
                                context,
                                song.songId,
                                song.localPath,
                                "",
                                KaraokeUtils.getCombinedVideoPath(context, song.localPath)
                        );
                        // Set on the in-memory record only; in this loop the DAO is written only
                        // in the -1 and 2 branches.
                        song.state = 3;
                    } else {
                        DebugLog.loge("Start upload to Youtube id: " + song.songId);
                        song.state = 0;
                        // The service is started with the song id alone, and state 0 is likewise
                        // set only on the in-memory record.
                        UploadYouTubeService.startUpload(context, song.songId);
                    }
                } else {
                    DebugLog.loge("Start upload to Youtube id: " + song.songId);
                    song.state = 0;
                    UploadYouTubeService.startUpload(context, song.songId);
                }
            }
        }
    }

    /**
     * Builds the video view if it does not exist yet.
     */
    @Override
    public void onRotationChanged(int rotationAngle) {
        getVideoView().resumePreview();
    }
}
