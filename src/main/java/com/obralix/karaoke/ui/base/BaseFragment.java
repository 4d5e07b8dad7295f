/*
 * Base fragment that inflates the subclass layout, binds its views and lets initViews set them up,
 * then adds a merge progress view when the layout has a frame for it. It keeps its BaseActivity
 * from onAttach and reaches messages and the injection component through it. loadEmptyAds places
 * the empty-page ad only when every condition holds, and subclasses control one of those
 * conditions through isAdsAllowed. Loading uses a progress dialog, and resumed follows onResume
 * and onPause.
 */
package com.obralix.karaoke.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obralix.karaoke.AppConfig;
import com.obralix.karaoke.di.component.UiComponent;
import com.obralix.karaoke.ui.main.MergeProgressView;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SharedAdViews;
import com.obralix.karaokepro.R;

public abstract class BaseFragment extends Fragment implements BaseView {
    protected static final String TAG = BaseFragment.class.getClass().getSimpleName();
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    //for Banner Ads
    @BindView(R.id.ll_ads_container_empty)
    ViewGroup llAdsContainerEmpty;

    @BindView(R.id.fr_merging_progress)
    FrameLayout frMergeProgress;
    private MergeProgressView mergeProgressView;

    /**
     * Null when the host context is not a BaseActivity; showMessage then does nothing and
     * getAppComponent returns null.
     */
    protected BaseActivity activity;
    protected boolean resumed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    public void loadEmptyAds() {
        // Show the preloaded medium banner in the empty-page container
        try {
            // Every gate must pass: the container exists, AppConfig.showEmptyAds is on, the
            // subclass allows ads, the fragment is visible to the user, and the shared empty-page
            // ad has a visible ad view. Any exception is printed and the ad is skipped.
            if (llAdsContainerEmpty != null
                    && AppConfig.showEmptyAds
                    && isAdsAllowed()
                    && BaseFragment.this.getUserVisibleHint()
                    && SharedAdViews.emptyPageAd != null
                    && SharedAdViews.emptyPageAd.getAdView() != null
                    && SharedAdViews.emptyPageAd.getAdView().getVisibility() == View.VISIBLE) {
                SharedAdViews.emptyPageAd.loadMediumBanner(llAdsContainerEmpty);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Denies ads by default, so loadEmptyAds places nothing unless a subclass overrides this.
     */
    protected boolean isAdsAllowed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. Binding comes before initViews so bound fields are already
        // set when the subclass reads them.
        View view = inflater.inflate(getLayoutResId(), null, false);
        setUnbinder(ButterKnife.bind(this, view));
        initViews(view, savedInstanceState);
        // Added only when the layout has the fr_merging_progress frame, and released in
        // onDestroyView.
        if (frMergeProgress != null) {
            mergeProgressView = new MergeProgressView(getContext());
            frMergeProgress.addView(mergeProgressView);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            activity.onFragmentAttached();
        }
    }

    /**
     * Becoming visible retries the empty-page ad, because loadEmptyAds needs the visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadEmptyAds();
        }
    }

    /**
     * Back key handling; returns true when the press was consumed here.
     */
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Returns null by default; subclasses that own a list override it.
     */
    public RecyclerView getRecyclerView() {
        return null;
    }

    /**
     * Replaces any dialog still showing with a new one built from the fragment's context.
     */
    @Override
    public void showLoading() {
        hideLoading();
        progressDialog = KaraokeUtils.createProgressDialog(getContext());
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void showMessage(int message) {
        if (activity != null) activity.showMessage(message);
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews(View view, Bundle savedInstanceState);

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public UiComponent getAppComponent() {
        if (activity != null)
            return activity.getComponent();
        return null;
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    private void setUnbinder(Unbinder unBinder) {
        this.unbinder = unBinder;
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mergeProgressView != null) mergeProgressView.release();
    }
}
