/*
 * Base activity that, once a layout is set, binds its views, builds the screen's injection
 * component, and starts the bottom-banner and keyboard logic. Banner and medium ads live in static
 * SharedAdViews fields that all activities share: the first activity that finds one null creates
 * it, and later ones reuse it. A connectivity subscription and the resumed flag together decide
 * when the bottom banner reloads, and onDestroy ends both the subscription and the view binding.
 * It also forwards activity and permission results to its fragments, and offers a loading dialog,
 * toasts and a restart without animation.
 */
package com.obralix.karaoke.ui.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.obralix.karaoke.AppConfig;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.di.component.DaggerUiComponent;
import com.obralix.karaoke.di.component.UiComponent;
import com.obralix.karaoke.di.factory.ActivityModule;
import com.obralix.karaoke.utils.AdViewWrapper;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SharedAdViews;
import com.obralix.karaokepro.R;
import com.utility.KeyboardUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class BaseActivity extends com.e.a.NavigationActivity implements BaseView {
    @BindView(R.id.ll_banner_bottom)
    protected ViewGroup llBannerBottom;

    private UiComponent component;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;
    private Disposable connectivity;
    /**
     * Set in onResume and cleared in onPause. Banner reloads triggered by connectivity changes are
     * skipped while it is false.
     */
    public boolean resumed = false;

    /**
     * Called from setContentView after the component is built, so getComponent() already returns
     * it here.
     */
    protected abstract void setupComponent();

    /**
     * The component and the view binding exist only after this method runs. Views are bound first
     * so that llBannerBottom is set before setupKeyboardListener and loadBanner read it.
     */
    @SuppressLint("CheckResult")
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setUnbinder(ButterKnife.bind(this));
        component = DaggerUiComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(((MyApplication) getApplication()).getApplicationComponent())
                .build();

        setupComponent();
        setupKeyboardListener();
        loadBanner(llBannerBottom);
        // Each emission reloads the bottom banner, but only while the activity is resumed. Errors
        // are dropped. The subscription ends in onDestroy.
        connectivity = ReactiveNetwork.observeInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connected -> onBannerTrigger(connected), throwable -> ignoreError(throwable)
                );
    }

    /**
     * The connected value is ignored, so every change, up or down, leads to a reload attempt. The
     * check is posted to a Handler on the main thread, so it runs after the current work.
     */
    private void onBannerTrigger(Boolean connected) {
        new Handler().post(() -> refreshBannerIfResumed());
    }

    private void refreshBannerIfResumed() {
        if (resumed) {
            loadBanner(llBannerBottom);
        }
    }

    public UiComponent getComponent() {
        return component;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Cancels any dialog still showing before creating a new one, so only the newest is tracked.
     */
    @Override
    public void showLoading() {
        hideLoading();
        progressDialog = KaraokeUtils.createProgressDialog(this);
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * A null message shows the app name string instead.
     */
    public void showToast(String message) {
        if (message != null) KaraokeUtils.showToast(message);
        else KaraokeUtils.showToastRes(R.string.app_name);
    }

    @Override
    public void showMessage(int message) {
        showToast(this.getString(message));
    }

    private void setUnbinder(Unbinder unBinder) {
        this.unbinder = unBinder;
    }

    /**
     * Unbinding and disposing the connectivity stream both happen before super.onDestroy, so the
     * stream stops emitting for this activity.
     */
    @Override
    protected void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        if (connectivity != null) connectivity.dispose();
        super.onDestroy();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touching outside a focused EditText clears its focus and hides the keyboard
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw screen coordinates are compared with the field's on-screen rectangle. The
                // event is still passed on, so the touch also reaches its target.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService
                            (INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consume the release of the menu key
        int keyCode = event.getKeyCode();
        int keyAction = event.getAction();
        // Only the release is consumed; the press still goes through normal dispatch.
        if (keyCode == KeyEvent.KEYCODE_MENU && keyAction == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Passes the result to every fragment in the support fragment manager, so fragments receive
     * results for requests started through the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Same forwarding for permission results, skipped when the fragment list is null.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * Relaunches with the intent that started this activity. Transitions are cleared before finish
     * and again before the new start, and the no-animation flag suppresses the launch animation.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();

        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    public void onFragmentAttached() {
        //used for overidding
    }

    /**
     * Does nothing when the container is null. While SharedAdViews.bannerAd is null, a new wrapper
     * is created with this activity; otherwise the existing wrapper is reused with this container.
     * banner_id and two retry ids are passed.
     */
    protected void loadBanner(ViewGroup viewContainer) {
        if (viewContainer != null) {
            if (SharedAdViews.bannerAd == null) {
                SharedAdViews.bannerAd = new AdViewWrapper(this).loadBanner(viewContainer,
                        getString(R.string.banner_id),
                        getString(R.string.banner_id_retry_1),
                        getString(R.string.banner_id_retry_2));
            } else {
                SharedAdViews.bannerAd
                        .loadBanner(viewContainer,
                                getString(R.string.banner_id),
                                getString(R.string.banner_id_retry_1),
                                getString(R.string.banner_id_retry_2));
            }
        }
    }


    public void setupKeyboardListener() {
        // Registers only when the app is not purchased and the layout has a bottom banner
        // container.
        if (!AppConfig.isPurchased && llBannerBottom != null) {
            //keyboard-toggle
            KeyboardUtils.addKeyboardToggleListener(this, isOpen -> {
                onKeyboardToggle(isOpen);
            });
        }
    }

    /**
     * Opening the keyboard hides the banner, but only once a shared banner exists. Closing it
     * shows the banner again after 250 ms, and showBannerDelayed checks both conditions again at
     * that point.
     */
    private void onKeyboardToggle(boolean isOpen) {
        if (isOpen) {
            if (SharedAdViews.bannerAd != null) {
                llBannerBottom.setVisibility(View.GONE);
            }
        } else {
            new Handler().postDelayed(() -> showBannerDelayed(), 250);
        }
    }

    private void showBannerDelayed() {
        if (SharedAdViews.bannerAd != null
                && llBannerBottom != null) {
            llBannerBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each medium banner is created once with no container, and only while its static field is
     * null. BaseFragment.loadEmptyAds later places the empty-page one into its own container.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (SharedAdViews.exitDialogAd == null) {

            SharedAdViews.exitDialogAd =
                    new AdViewWrapper(this).loadMediumBanner(null,
                            getString(R.string.banner_medium_id_exit_dialog),
                            getString(R.string.banner_medium_id_exit_dialog_retry_1));

        }

        if (SharedAdViews.emptyPageAd == null) {

            SharedAdViews.emptyPageAd =
                    new AdViewWrapper(this).loadMediumBanner(null,
                            getString(R.string.banner_medium_id_empty_page),
                            getString(R.string.banner_medium_id_empty_page_retry_1));

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Finishes 250 ms later through a Handler on the calling thread's looper.
     */
    public void finishWithDelay() {
        new Handler().postDelayed(() -> finishActivity(), 250);
    }

    //no-op
    private static void ignoreError(Throwable e) {
    }

}
