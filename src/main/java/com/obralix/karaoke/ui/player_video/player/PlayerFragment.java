/*
 * Hosts a draggable player panel with a media pane on top and a control pane below, both chosen by
 * the type argument. Type 1 records video, type 2 records sound, and any other value uses the
 * playback pane. initViews restores saved state, reads the arguments, builds the top pane and its
 * record listener, and then calls setupControls, which wires the panel, the playback callbacks and
 * EventBus. Drag callbacks and full-screen changes drive the toolbar and buttons. A back key-up
 * seen by the view's key listener lets onBackPressed minimize the panel instead of leaving.
 */
package com.obralix.karaoke.ui.player_video.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.thsoft.dragable.DraggablePanel;
import com.thsoft.dragable.PanelListener;
import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.callback.ResultCallback;
import com.obralix.karaoke.ui.custom.videocontroller.VideoControllerView;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.control.BaseControlFragment;
import com.obralix.karaoke.ui.player_video.control.PlayerControlFragment;
import com.obralix.karaoke.ui.player_video.control.RecordControlFragment;
import com.obralix.karaoke.ui.player_video.record.TopRecordPlayFragment;
import com.obralix.karaoke.ui.player_video.record.TopRecordPlayVideoFragment;
import com.obralix.karaoke.ui.player_video.top_play.PlaybackListener;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayFragment;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerFragment extends BaseFragment implements PlayerView {

    @BindView(R.id.draggable_panel)
    protected DraggablePanel panel;

    @BindView(R.id.toolbar)
    protected View toolbar;

    @BindView(R.id.title)
    protected TextView title;

    @BindView(R.id.mark)
    protected View mark;

    @BindView(R.id.btnClose)
    protected ImageView btnClose;

    @BindView(R.id.btnMin)
    protected ImageView btnMin;
    @Inject
    PlayerPresenter<PlayerView> presenter;
    private String trackTitle;
    /**
     * 0 means playback; 1 and 2 pick the video and sound recording panes, and any value above 0
     * counts as a record type.
     */
    private int type;
    private String selectFilter;
    private TopPlayFragment topFragment;
    private BaseControlFragment bottomFragment;
    private String mediaId;
    /**
     * Playback position restored from saved state; only the default, playback branch of
     * createTopFragment passes it on.
     */
    private int startPosition = 0;
    /**
     * Handed to a recording pane on back press so it can deliver its result; it may stay null.
     */
    private ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * readArguments reads these values back under the same keys. The record listener reuses this
     * factory to open a new fragment for the same media and filter.
     */
    public static PlayerFragment newInstance(String mediaId, String title, int type, String selectFilter) {
        Bundle args = new Bundle();
        args.putString("id", mediaId);
        args.putString("title", title);
        args.putInt("type", type);
        args.putString("selectFilter", selectFilter);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_player;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Restored before createTopFragment, so a recreated playback pane resumes at the saved
        // position and a recording fragment comes back full screen.
        if (savedInstanceState != null) {
            startPosition = savedInstanceState.getInt("currentPosition", 0);
            initFullScreen = savedInstanceState.getBoolean("initIsFullScreen", false);
        }
        // Inject before attachView, because presenter is null until then.
        getAppComponent().inject(this);
        presenter.attachView(this);
        // Must come before the title and pane setup, which read trackTitle, type, mediaId and
        // selectFilter.
        readArguments();
        setTitle(trackTitle);
        createTopFragment();
        topFragment.setRecordListener(new VideoControllerView.RecordListener() {
            @Override
            public void onRecordVideo() {
                // Flags the current pane, then opens a new fragment of type 1 that starts full
                // screen.
                PlayerFragment.this.topFragment.markOrientationChangePending();
                PlayerFragment fragment = PlayerFragment.newInstance(mediaId, trackTitle, 1, selectFilter);
                fragment.setInitFullScreen(true);
                ((MainActivity) getBaseActivity()).showFragment(fragment);
            }

            @Override
            public void onRecordSound() {
                // Same flow as onRecordVideo, but type 2 selects the sound recording pane.
                PlayerFragment.this.topFragment.markOrientationChangePending();
                PlayerFragment fragment = PlayerFragment.newInstance(mediaId, trackTitle, 2, selectFilter);
                fragment.setInitFullScreen(true);
                ((MainActivity) getBaseActivity()).showFragment(fragment);
            }
        });
        // Runs before setupControls, so the full-screen listener is not yet attached when this
        // call is made.
        if (initFullScreen) {
            topFragment.setFullScreen(true);
        }
        setupControls();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consumes a back key-up and records it in backKeyHandled. onResume replaces this listener
        // with one that does not consume the key, because a view keeps only one OnKeyListener.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        backKeyHandled = false;
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void createTopFragment() {
        // Example: type 1 with filter F gives TopRecordPlayVideoFragment(mediaId, F). Type 0 gives
        // a TopPlayFragment whose third argument is true, and any other unmatched type passes
        // false there.
        switch (type) {
            case 1:
                topFragment = TopRecordPlayVideoFragment.newInstance(mediaId, selectFilter);
                break;
            case 2:
                topFragment = TopRecordPlayFragment.newInstance(mediaId);
                break;
            default:
                topFragment = TopPlayFragment.newInstance(mediaId, true, type == 0, startPosition, false);
                break;
        }
    }

    private void setupControls() {
        // Only playback gets the player controls and a visible minimize button. Recording types
        // get the record controls, and INVISIBLE hides the button while keeping its space.
        if (type == 0) {
            bottomFragment = PlayerControlFragment.newInstance(selectFilter, trackTitle, mediaId);
            btnMin.setVisibility(View.VISIBLE);
        } else {
            // type == 0 cannot hold in this branch, so the first argument is always false.
            bottomFragment = RecordControlFragment.newInstance(type == 0, type, mediaId);
            btnMin.setVisibility(View.INVISIBLE);
        }
        panel.setFragmentManager(getChildFragmentManager());
        // Sizes a 16:9 top pane from the shorter screen side: 1080 gives 1080 * 9 / 16 = 607 after
        // integer division.
        panel.setTopViewHeight(KaraokeUtils.getScreenMinSize() * 9 / 16);
        panel.setTopFragment(topFragment);
        panel.setBottomFragment(bottomFragment);
        panel.setClickToMaximizeEnabled(true);
        panel.initializeView();
        // Only the playback type lets the panel be dragged.
        panel.setDraggable(type == 0);
        topFragment.setFullScreenListener(fullScreen -> {
            setFullScreen(fullScreen);
        });
        panel.setDraggableListener(new PanelListener() {
            @Override
            public void onMaximized() {
                // At full size the full-screen button shows again, and the pane's stored
                // orientation setting is reapplied.
                panelExpanded = true;
                topFragment.setFullScreenButtonAlpha(1f);
                topFragment.enableOrientation(topFragment.isOrientationEnabled());
            }

            @Override
            public void onMinimized() {
                panelExpanded = false;
                // When minimized, the full-screen button is hidden and orientation changes are
                // switched off.
                topFragment.setFullScreenButtonAlpha(0f);
                topFragment.setOrientationEnabled(false, false);
            }

            @Override
            public void onSlide(float offset) {
                // Offset 0.9 gives alpha 0.1, above 0.05, so the buttons and mark show. Offset
                // 0.96 gives 0.04 and hides them, while the toolbar fades to that same alpha.
                float topAlpha = 1 - offset;
                if (topAlpha > 0.05) {
                    panelExpanded = true;
                    btnMin.setVisibility(View.VISIBLE);
                    btnClose.setVisibility(View.VISIBLE);
                    mark.setVisibility(View.VISIBLE);
                } else {
                    panelExpanded = false;
                    btnClose.setVisibility(View.GONE);
                    mark.setVisibility(View.GONE);
                    btnMin.setVisibility(View.GONE);
                }
                toolbar.setAlpha(topAlpha);
                topFragment.setFullScreenButtonAlpha(topAlpha);
            }

            // Swiping the panel off either side closes the player through the activity, which must
            // be a MainActivity.
            @Override
            public void onClosedToLeft() {
                ((MainActivity) getBaseActivity()).closePlayer();
            }

            @Override
            public void onClosedToRight() {
                ((MainActivity) getBaseActivity()).closePlayer();
            }
        });
        topFragment.setPlayerCallback(new PlaybackListener() {
            @Override
            public void onPlaybackStarted() {
                // Each callback keeps the base behaviour and mirrors the play state onto the
                // control pane.
                super.onPlaybackStarted();
                bottomFragment.setPlaying(true);
            }

            @Override
            public void onPlaybackPaused() {
                super.onPlaybackPaused();
                bottomFragment.setPlaying(false);
            }

            @Override
            public void onPlaybackStopped() {
                super.onPlaybackStopped();
                bottomFragment.setPlaying(false);
            }

            @Override
            public void onPlaybackCompleted() {
                super.onPlaybackCompleted();
                bottomFragment.setPlaying(false);
            }
        });
        // Registered on every initViews and unregistered in onDestroyView, so registration follows
        // the view's lifetime.
        EventBus.getDefault().register(this);
    }

    private void setFullScreen(boolean fullScreen) {
        // Only the video recording pane has its preview orientation adjusted.
        if (topFragment instanceof TopRecordPlayVideoFragment) {
            ((TopRecordPlayVideoFragment) topFragment).adjustPreviewOrientation(fullScreen);
        }
        // The toolbar is hidden in full screen and shown otherwise.
        toolbar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        panel.setTopFullScreen(fullScreen);
    }

    /**
     * Starts true. A back key-up in either key listener sets it false, and onBackPressed resets it
     * to true, so only a press the listener has seen can minimize the panel.
     */
    private boolean backKeyHandled = true;

    public boolean isPanelExpanded() {
        return panelExpanded;
    }

    /**
     * True while the panel is maximized or dragged above the 0.05 alpha threshold; false once
     * minimized or dragged below it.
     */
    private boolean panelExpanded = true;

    @Override
    public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    public void readArguments() {
        trackTitle = getArguments().getString("title");
        type = getArguments().getInt("type");
        selectFilter = getArguments().getString("selectFilter");
        mediaId = getArguments().getString("id");
    }

    public void setTitle(String title) {
        this.title.setText(title);
        this.title.setSelected(true);
    }

    public boolean isRecordType() {
        // Reads the argument rather than the type field, so it gives the right answer even before
        // readArguments has run.
        return getArguments().getInt("type") > 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // event.data[0] must hold a Boolean: true plays the top pane and false pauses it. EventBus
        // delivers this on the main thread.
        if (event.type == EventType.syncPlayState) {
            if ((boolean) event.data[0])
                topFragment.play();
            else
                topFragment.pause();
        }
    }

    // Back key handling; returns true when the press was consumed here
    @Override
    public boolean onBackPressed() {
        // Checks run in order. Landscape first leaves full screen; next, recording types pass the
        // callback to their pane and let it decide; last, playback minimizes only if the key flag
        // is down. Example: portrait, type 0, flag false, panel maximized, so it minimizes and
        // returns true; with the panel already minimized it returns false and the activity handles
        // back.
        if (topFragment != null) {
            if (topFragment.isLandscape()) {
                topFragment.requestFullScreen(false);
                return true;
            } else if (type > 0) {

                if (callback != null) {
                    if (topFragment instanceof TopRecordPlayFragment) {
                        ((TopRecordPlayFragment) topFragment).setResultCallback(callback);
                    }
                    if (topFragment instanceof TopRecordPlayVideoFragment) {
                        ((TopRecordPlayVideoFragment) topFragment).setResultCallback(callback);
                    }
                }
                return topFragment.onBackPressed();
            } else if (!backKeyHandled) {
                backKeyHandled = true;
                if (panel.isMaximized()) {
                    panel.minimize();
                    return true;
                }
                return false;
            }
        }
        // Every unconsumed path resets the flag, so a later press must again be seen by the key
        // listener.
        backKeyHandled = true;
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private boolean initFullScreen = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved only once the top pane exists; initViews reads both keys back.
        if (topFragment != null) {
            outState.putInt("currentPosition", topFragment.getCurrentPosition());
            outState.putBoolean("initIsFullScreen", initFullScreen);
        }
        super.onSaveInstanceState(outState);
    }

    public void setInitFullScreen(boolean initFullScreen) {
        this.initFullScreen = initFullScreen;
    }

    /**
     * Close hands the activity a null callback through popPlayerFragment, while minimize only
     * collapses the panel.
     */
    @OnClick({R.id.btnMin, R.id.btnClose, R.id.mark})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btnMin:
                panel.minimize();
                break;
            case R.id.btnClose:
                ((MainActivity) getBaseActivity()).popPlayerFragment(null);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to a playback fragment that is in landscape drops it back out of full screen.
        if (type == 0 && topFragment.isLandscape()) {
            topFragment.requestFullScreen(false);
        }

        // The view must hold focus to receive key events, and the listener below depends on them.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        // Always returns false, so the back event still reaches the activity; it only records the
        // key-up for onBackPressed.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        backKeyHandled = false;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
