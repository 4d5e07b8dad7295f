/*
 * Shows an exit confirmation dialog with a medium ad, exit and cancel buttons, and a
 * never-show-again checkbox. Views are bound in onCreateView and unbound in onDestroyView, and the
 * ad is loaded once the view exists. The ad wrapper is kept in SharedAdViews.exitDialogAd across
 * dialog instances: the first dialog only starts a load with no container, and later dialogs place
 * the view that has already loaded in their own frame. Checkbox changes go to a listener the
 * caller supplies.
 */
package com.obralix.karaoke.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obralix.karaoke.ui.base.BaseActivity;
import com.obralix.karaokepro.R;

public class DialogExitFragment extends DialogFragment {
    @BindView(R.id.ll_ads_container_exit)
    RelativeLayout llAdsContainerExit;

    private Unbinder unbinder;
    /**
     * Optional; while it is null, checkbox changes are ignored.
     */
    private CheckChangeListener checkListener;

    public interface CheckChangeListener{
        void onCheckChange(boolean isCheck);
    }

    public static DialogExitFragment newInstance() {

        Bundle args = new Bundle();

        DialogExitFragment fragment = new DialogExitFragment();

        fragment.setArguments(args);
        return fragment;
    }

    public void setCheckListener(CheckChangeListener listener){
        this.checkListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_exit_app, container, false);
        // Requesting no title works here because onCreateView runs before the dialog's content is
        // set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Bind view using ButterKnife
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAds();
    }

    private void loadAds() {
        // Worked example: on the first opening, the wrapper loads with a null container, so
        // onAdLoaded has nowhere to put the ad and it stays hidden. On the second opening, the
        // loaded view is moved into this dialog's frame. If both ids failed, adView is null, and
        // this call, which passes no ids, returns without loading.
        if (SharedAdViews.exitDialogAd == null) {
            SharedAdViews.exitDialogAd = new AdViewWrapper(getActivity()).loadMediumBanner(
                    null,
                    getString(R.string.banner_medium_id_exit_dialog),
                    getString(R.string.banner_medium_id_exit_dialog_retry_1));
        } else {
            // No ids are passed, so this call can only reuse a view that already exists.
            SharedAdViews.exitDialogAd.loadMediumBanner(llAdsContainerExit);
        }
    }

    /**
     * Exit needs the host to be a BaseActivity, which is asked to finish after a delay before the
     * dialog is dismissed.
     */
    @OnClick(R.id.tv_exit)
    void onExitApp(){
        ((BaseActivity)getActivity()).finishWithDelay();
        getDialog().dismiss();
    }

    @OnClick(R.id.tv_cancel)
    void onCancel(){
        getDialog().dismiss();
    }

    @OnCheckedChanged(R.id.cb_never_show_again)
    void onCheckedChanged(boolean isCheck){
        if (this.checkListener != null){
            checkListener.onCheckChange(isCheck);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, once the dialog window exists. Copying the current attributes keeps
        // the other window settings and changes only the size to wrap content and the gravity to
        // centered.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder exists only if onCreateView ran.
        unbinder.unbind();
    }
}
