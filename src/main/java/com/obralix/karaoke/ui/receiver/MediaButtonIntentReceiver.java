/*
 * Maps a media button key-up to one of three action strings and hands it to the last entry of
 * TopPlayFragment.activeFragments. onReceive aborts an ordered broadcast only when the key was
 * used, so unhandled keys still reach other receivers.
 */
package com.obralix.karaoke.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.obralix.karaoke.ui.player_video.top_play.TopPlayFragment;

import java.util.ArrayList;

/**
 * Turns media button presses into player actions for the most recent main player. The media
 * session passes the play state in the "state" extra, so play/pause and the headset hook pick
 * play or pause from it; without it they toggle.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

    public static final String ACTION_TOGGLE_PAUSE = "com.obralix.karaokepro.video.togglepause";
    public static final String ACTION_PLAY = "com.obralix.karaokepro.music.service.action.PLAY";
    public static final String ACTION_PAUSE = "com.obralix.karaokepro.music.service.action.PAUSE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handleIntent(context, intent) && isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    /**
     * Returns true when the key was handled. Acts on key up only, on the main thread.
     */
    public static boolean handleIntent(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return false;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the release is acted on, so one press with its down and up events triggers a single
        // action; the down event returns false.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (intent.hasExtra("state")) {
                    // A state of true yields ACTION_PAUSE and false yields ACTION_PLAY, so the key
                    // moves the player to the opposite of the reported state.
                    action = intent.getBooleanExtra("state", false) ? ACTION_PAUSE : ACTION_PLAY;
                } else {
                    action = ACTION_TOGGLE_PAUSE;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                action = ACTION_PLAY;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            // Stop is handled the same as pause.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                action = ACTION_PAUSE;
                break;
            default:
                return false;
        }
        // The most recently added fragment counts as the current player. With none active, the key
        // is reported as unhandled, so the broadcast goes on.
        ArrayList<TopPlayFragment> players = TopPlayFragment.activeFragments;
        if (players.isEmpty()) {
            return false;
        }
        players.get(players.size() - 1).onMediaAction(action);
        return true;
    }
}
