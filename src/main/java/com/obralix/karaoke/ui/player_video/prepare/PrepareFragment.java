/*
 * Shows the screen before a karaoke session: a title, a camera preview that hosts the activity's
 * shared video view, a headset warning, and buttons that open PlayerFragment in one of three
 * modes. initViews injects and attaches the presenter, reads the arguments and then has the
 * presenter load. Loading fills the preview and the filter footer, and later calls setFilterConfig
 * as filters change. The record id, the title and the latest filter are passed on to
 * PlayerFragment. onPause and onResume stop and restart the camera and the video view.
 */
package com.obralix.karaoke.ui.player_video.prepare;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.player.PlayerFragment;
import com.obralix.karaoke.utils.RecordSettings;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import javax.inject.Inject;

import org.wysaid.camera.CameraInstance;

public class PrepareFragment extends BaseFragment implements PrepareView {
    @BindView(R.id.layout_camera_preview)
    FrameLayout cameraPreviewLayout;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.btnRecordVideo)
    TextView btnRecordVideo;
    @BindView(R.id.btnRecordAudio)
    TextView btnRecordAudio;
    @BindView(R.id.rl_prepare)
    RelativeLayout rlPrepare;
    @Inject
    PreparePresenter<PrepareView> presenter;

    private String recordId;
    private String recordTitle;
    private String filterConfig = "";
    /**
     * Index of the camera in use: initData seeds it from RecordSettings and the switch button
     * flips it between 0 and 1.
     */
    private int cameraId = 0;


    /**
     * Packs the record id and title into the arguments, which initData and setupTitle read back
     * under the keys "id" and "title".
     */
    public static PrepareFragment newInstance(String id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", title);
        PrepareFragment fragment = new PrepareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_prepare;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Injection comes first because attachView and everything after it use presenter. The view
        // is attached before loadData because loadData calls back into it, and initData sizes the
        // preview before loadData puts the video view into it.
        getAppComponent().inject(this);
        presenter.attachView(this);
        initData();
        setupTitle();
        presenter.loadData();
        // Setting any listener makes the root clickable, so taps on its empty areas are consumed
        // here rather than passed on; the handler itself does nothing.
        rlPrepare.setOnClickListener(PrepareFragment::onRootClick);
    }

    @Override
    public void onDetach() {
        // When the presenter is PreparePresenterImpl, detaching also unregisters the headset
        // receiver that its loadData registered.
        presenter.detachView();
        super.onDetach();
    }

    public void setupTitle() {
        assert getArguments() != null;
        tvTitle.setText(getArguments().getString("title"));
        // Selection is what lets a TextView set to marquee scroll its text.
        tvTitle.setSelected(true);
    }

    @Override
    public void showHeadphoneState(boolean plugged) {
        // The presenter passes true only when a headset with a microphone is plugged in; any other
        // state shows the warning text.
        if (plugged) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(R.string.s_no_headphone_msg);
        }
    }

    @Override
    public void showCameraPreview(View child) {
        // The presenter first removes the video view from its previous parent, because a view may
        // have only one parent.
        cameraPreviewLayout.addView(child);
    }

    public void initData() {
        recordId = getArguments().getString("id");
        recordTitle = getArguments().getString("title");
        // cameraId starts from the camera chosen in the settings.
        cameraId = RecordSettings.cameraIndex;
        ((MainActivity) getBaseActivity()).getVideoView().presetCameraForward(cameraId != 0);
        LayoutParams params = cameraPreviewLayout.getLayoutParams();
        // Height is the screen's shorter side times 9/16, multiplied before dividing so integer
        // division loses less; a 1080 side gives 9720 / 16 = 607.
        params.height = KaraokeUtils.getScreenMinSize() * 9 / 16;
    }

    @Override
    public FragmentManager childManager() {
        return getChildFragmentManager();
    }

    @Override
    public void setFilterConfig(String config) {
        // Kept so the play and record buttons can hand the latest filter to PlayerFragment.
        filterConfig = config;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the camera and releases and pauses the shared video view, which
        // onResume restarts.
        CameraInstance.getInstance().stopCamera();
        ((MainActivity) getBaseActivity()).getVideoView().release(null);
        ((MainActivity) getBaseActivity()).getVideoView().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getBaseActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((MainActivity) getBaseActivity()).getVideoView().onResume();
    }

    private static void onRootClick(View view) {

    }

    @OnClick({R.id.btnClose, R.id.btnPlay, R.id.btnRecordVideo, R.id.btnRecordAudio, R.id.v_camera_camswitch})
    public void OnClick(View view) {
        // Play, record video and record audio open PlayerFragment with mode 0, 1 and 2
        // respectively, each with the same id, title and current filter.
        switch (view.getId()) {
            case R.id.btnClose:
                ((MainActivity) getBaseActivity()).popPlayerFragment(null);
                break;
            case R.id.btnPlay:
                ((MainActivity) getBaseActivity()).showFragment(PlayerFragment.newInstance(recordId, recordTitle, 0, filterConfig));
                break;
            case R.id.btnRecordVideo:
                ((MainActivity) getBaseActivity()).showFragment(PlayerFragment.newInstance(recordId, recordTitle, 1, filterConfig));
                break;
            case R.id.btnRecordAudio:
                ((MainActivity) getBaseActivity()).showFragment(PlayerFragment.newInstance(recordId, recordTitle, 2, filterConfig));
                break;
            case R.id.v_camera_camswitch:
                ((MainActivity) getBaseActivity()).getVideoView().switchCamera();
                // Flips between 0 and 1: 0 becomes 1, 1 becomes 0, and a settings index of 2
                // becomes 1.
                cameraId = (cameraId + 1) % 2;
                break;
            default:
                break;
        }
    }
}
