/*
 * Shows the settings screen with a sign-in/out button, an avatar, a version label and a nested
 * volume settings list. initViews injects and attaches the presenter, puts a VolumeSettingFragment
 * in R.id.container and calls refreshView. Clicks on the button or the avatar go to the presenter,
 * which answers through showSignedIn or showSignInButton. refreshView runs again each time the
 * page becomes visible, and the presenter is detached in onDetach.
 */
package com.obralix.karaoke.ui.main.setting;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.settings.RemoteConfigManager;
import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaokepro.R;

import javax.inject.Inject;

public class SettingFragment extends BaseFragment implements AccountView {
    @BindView(R.id.mSignInOut) Button mSignInOut;
    @BindView(R.id.mAvatar) ImageView mAvatar;
    @BindView(R.id.top_area) View mTopArea;
    @BindView(R.id.tv_settings_version) TextView tvSettingsVersion;

    /**
     * A new child fragment is made on each initViews, and replace swaps out any earlier one held
     * in the container.
     */
    private VolumeSettingFragment volumeFragment;

    @Inject AccountContract<AccountView> presenter;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Override protected void initViews(View rootView, Bundle saveInstanceState) {
        // A view made again without a detach lets the previous presenter go first.
        if (presenter != null) presenter.detachView();
        getAppComponent().inject(this);
        presenter.attachView(this);

        tvSettingsVersion.setText(activity.getString(R.string.lbl_app_version) + " 1.6");

        volumeFragment = VolumeSettingFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.container, volumeFragment).commit();
        refreshView();
    }

    /**
     * This screen has no list of its own, because the list lives in the child
     * VolumeSettingFragment.
     */
    @Override public RecyclerView getRecyclerView() {
        return null;
    }

    @Override public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshView();
        }
    }

    /**
     * The button and the avatar share this handler, and the presenter tells them apart by the view
     * it is passed.
     */
    @OnClick({R.id.mSignInOut, R.id.mAvatar}) public void OnClick(View view) {
        presenter.onClick(view);
    }

    @Override public void showSignedIn(String avatarUrl) {
        mSignInOut.setText(R.string.s_sign_out);
        // A null avatar falls back to the default avatar drawable.
        if (avatarUrl == null){
            MyApplication.loadImage(R.drawable.ic_settings_ava, mAvatar, true);
        }else
        MyApplication.loadImage(avatarUrl, mAvatar, true);
    }

    @Override
    public void showSignInButton() {
        mSignInOut.setText(R.string.s_sign_in);
        MyApplication.loadImage(R.drawable.ic_settings_ava, mAvatar, true);
    }

    @Override
    public void refreshView() {
        // The top area and the sign-in button stay hidden until remote config reports ready. Any
        // exception, such as from a view still unbound when setUserVisibleHint fires before
        // initViews, is printed and ignored.
        try {
            if (!RemoteConfigManager.getInstance().isReady()) {
                mTopArea.setVisibility(View.GONE);
                mSignInOut.setVisibility(View.GONE);
            } else {
                mTopArea.setVisibility(View.VISIBLE);
                mSignInOut.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
