/*
 * Reads the plug state and the microphone flag from a headset broadcast and passes both to the
 * single listener, which setListener replaces.
 */
package com.obralix.karaoke.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports headset plug changes (Intent.ACTION_HEADSET_PLUG, which is sticky, so the current
 * state arrives on registration) to its listener. Other actions are ignored.
 */
public class HeadsetStateReceiver extends BroadcastReceiver {

    public interface HeadsetListener {
        void onHeadsetChanged(boolean plugged, boolean hasMic);
    }

    private HeadsetListener listener;

    public void setListener(HeadsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        // Each extra counts as true only when it equals 1. A missing extra reads as 0, so an
        // intent without them reports unplugged and no microphone.
        boolean plugged = intent.getIntExtra("state", 0) == 1;
        boolean hasMic = intent.getIntExtra("microphone", 0) == 1;
        if (listener != null) {
            listener.onHeadsetChanged(plugged, hasMic);
        }
    }
}
