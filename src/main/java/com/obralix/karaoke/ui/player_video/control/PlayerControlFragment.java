/*
 * Shows a play button, a wave animation and two record buttons for one chosen video. The play
 * button posts a syncPlayState request on EventBus without changing local state, and only
 * setPlaying updates the flag, the wave and the button image. The record buttons open a
 * PlayerFragment for the same video, title and filter, and differ only in the mode number they
 * pass. Views are bound in onCreateView and unbound in onDestroyView.
 */
package com.obralix.karaoke.ui.player_video.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obralix.karaoke.ui.custom.WaveView;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.player.PlayerFragment;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import org.greenrobot.eventbus.EventBus;

public class PlayerControlFragment extends BaseControlFragment {

    @BindView(R.id.tvPlay)
    ImageButton tvPlay;
    @BindView(R.id.wave)
    WaveView wave;
    Unbinder unbinder;

    /**
     * Starts true so that the setPlaying(false) call in setupViews gets past its equality guard.
     */
    private boolean playing = true;

    private String selectFilter = "";
    private String title = "";
    private String videoId = "";

    public PlayerControlFragment() {
    }

    /**
     * The three strings travel in the argument bundle, and setupViews reads them back.
     */
    public static PlayerControlFragment newInstance(String selectFilter, String title, String videoId) {

        Bundle args = new Bundle();
        args.putString("selectFilter", selectFilter);
        args.putString("title", title);
        args.putString("videoId", videoId);
        PlayerControlFragment fragment = new PlayerControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        getAppComponent().inject(this);

        setupViews();

    }

    private void setupViews() {
        setPlaying(false);

        if (getArguments() != null) {
            // getString returns null for a missing key, and that null replaces the empty-string
            // default.
            selectFilter = getArguments().getString("selectFilter");
            title = getArguments().getString("title");
            videoId = getArguments().getString("videoId");
        }

        tvPlay.setBackgroundResource(R.drawable.btn_record_start);
    }

    @OnClick({R.id.tvPlay, R.id.btnRecordAudio, R.id.btnRecordVideo})
    public void OnClick(View view) {
        switch (view.getId()) {
            // The audio button passes mode 2 and the video button passes mode 1 to
            // PlayerFragment.newInstance, and the cast assumes the host activity is a
            // MainActivity.
            case R.id.btnRecordAudio:
                ((MainActivity) getBaseActivity()).showFragment(PlayerFragment.newInstance(videoId, title, 2, selectFilter));
                break;
            case R.id.btnRecordVideo:
                ((MainActivity) getBaseActivity()).showFragment(PlayerFragment.newInstance(videoId, title, 1, selectFilter));
                break;

            case R.id.tvPlay:
                // Requests the opposite of the current state, and playing itself changes only when
                // setPlaying is called.
                EventBus.getDefault().post(new Event(EventType.syncPlayState, !playing));
                break;

            default:
                break;
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        // Ignores repeat calls. The flag is saved before the null check, so a change made while
        // the views are unbound is not redrawn by a later call with the same value.
        if (playing == isPlaying) return;

        playing = isPlaying;
        if (tvPlay == null) return;

        if (isPlaying) wave.startWave();
        else wave.stopWave();

        tvPlay.setBackgroundResource(isPlaying ? R.drawable.btn_record_pause : R.drawable.btn_record_start);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_player_control;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding follows inflation by the base class, and the returned Unbinder is released in
        // onDestroyView, which also sets tvPlay and wave to null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice throws, so this must stay paired with the single bind in onCreateView.
        unbinder.unbind();
    }
}
