/*
 * Screen that hosts a video player and a comment list for one Song, with a header and a view-all
 * button. The presenter is injected and attached in initViews; loadArguments then places the
 * player and the list as child fragments and drives this screen through the CommentsView methods.
 * The view-all button's requested state is remembered so it can be restored after the layout
 * changes orientation. Back presses go to the presenter, which may consume them to leave full
 * screen.
 */
package com.obralix.karaoke.ui.comment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.comment.dialog.DialogMessage;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import javax.inject.Inject;

public class CommentsFragment extends BaseFragment implements CommentsView {

    @BindView(R.id.mUserAvatar) ImageView mUserAvatar;
    @BindView(R.id.mTitle) TextView mTitle;
    @BindView(R.id.mTime) TextView mTime;
    @BindView(R.id.viewall) Button btnViewAll;
    @BindView(R.id.header) View header;

    @BindView(R.id.player1) FrameLayout playerContainer;

    /**
     * Holds the last value passed to setViewAllVisible; setViewAllState(-1) restores the button
     * from it.
     */
    private boolean viewAllVisible = false;

    @Inject CommentsPresenter<CommentsView> presenter;

    public static CommentsFragment newInstance(Song song) {
        Bundle args = new Bundle();
        // The Song travels under the key "data", which the presenter reads back in loadArguments.
        args.putParcelable("data", song);

        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_comments;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Injection and attachView must come before loadArguments, which calls getView() to reach
        // the child fragment manager.
        getAppComponent().inject(this);
        presenter.attachView(this);
        // The portrait player height is 9/16 of the smaller screen side, so 1080 gives 607 after
        // integer division.
        setPlayerHeight(KaraokeUtils.getScreenMinSize() * 9 / 16);
        presenter.loadArguments(getArguments());
        // A leftover message dialog tagged "dialogMessenger" is dismissed when this screen builds
        // its views.
        Fragment dialogMessage = activity.getSupportFragmentManager().findFragmentByTag("dialogMessenger");
        if (dialogMessage != null && dialogMessage instanceof DialogMessage) {
            ((DialogMessage) dialogMessage).dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // presenter is still null if state is saved before initViews ran. The position goes into
        // the arguments, which loadArguments reads when the screen is re-created.
        if (presenter != null) {
            presenter.saveState(getArguments());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public void setViewAllVisible(boolean visible) {
        viewAllVisible = visible;
        if (btnViewAll != null) {
            // The button stays hidden in sensor-landscape orientation even when visible is true,
            // though the requested value is still recorded.
            btnViewAll.setVisibility(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || !visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setViewAllState(int state) {
        if(btnViewAll != null) {
            // A state of 0 hides the button, 1 shows it, and -1 restores the remembered value; any
            // other state leaves it unchanged.
            if (state == 0) btnViewAll.setVisibility(View.GONE);
            if (state == 1) btnViewAll.setVisibility(View.VISIBLE);
            if (state == -1) {
                btnViewAll.setVisibility(viewAllVisible ? View.VISIBLE : View.GONE);
            }
        }
    }
    @Override
    public void setHeaderVisible(boolean visible) {
        header.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    @Override
    public Fragment getHostFragment() {
        return getParentFragment();
    }

    @Override
    public void setPlayerHeight(int height) {
        // The existing layout params are changed in place, and the new height applies when the
        // container is next laid out.
        playerContainer.getLayoutParams().height = height;
    }

    @OnClick(R.id.viewall) public void OnClick(){
        presenter.onViewAllClick();
    }

    @Override
    public boolean onBackPressed() {
        // A true result means the presenter consumed the press, for example to leave full screen.
        return presenter.handleBackPress();
    }
}
