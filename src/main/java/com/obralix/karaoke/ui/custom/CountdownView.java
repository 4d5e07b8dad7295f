/*
 * Runs a countdown by reposting one Runnable on the TextView once a second. Each tick shows the
 * remaining number and decrements it while it is positive. At zero the tick hides the text, clears
 * running and notifies the listener. start resets the count and runs the first tick right away, so
 * the first number appears with no delay.
 */
package com.obralix.karaoke.ui.custom;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Counts down on a TextView, one number a second (3, 2, 1 for a count of 3), playing the given
 * animation on each number, then hides the text and tells the listener.
 */
public class CountdownView {

    public interface CountdownListener {
        void onCountdownFinished(CountdownView countdownView);
    }

    private static final long STEP_MS = 1000;

    private final TextView textView;
    private final int count;
    /**
     * The next number to show; it drops after each number is shown.
     */
    private int remaining;
    private Animation animation;
    private CountdownListener listener;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                // For a count of 3, this shows 3 at once, then 2 and 1 a second apart, and one
                // second after 1 the countdown finishes.
                showNumber(remaining--);
                textView.postDelayed(this, STEP_MS);
            } else {
                finish();
            }
        }
    };

    public CountdownView(TextView textView, int count) {
        this.textView = textView;
        this.count = count;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Starts from the full count; a countdown already running is restarted.
     */
    public void start() {
        // Dropping any pending tick keeps a restart from running two chains of ticks at once.
        textView.removeCallbacks(tick);
        running = true;
        remaining = count;
        // A count of 0 or less finishes at once, inside start.
        tick.run();
    }

    public boolean isRunning() {
        return running;
    }

    private void showNumber(int number) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(String.valueOf(number));
        if (animation != null) {
            // Each number's animation lasts its one-second step, and clearing first restarts it
            // even when the same Animation is still running.
            animation.setDuration(STEP_MS);
            textView.clearAnimation();
            textView.startAnimation(animation);
        }
    }

    private void finish() {
        running = false;
        // Stops the last number's animation before the text is hidden.
        textView.clearAnimation();
        textView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onCountdownFinished(this);
        }
    }
}
