/*
 * Draws three layered sine curves across the view and animates them by redrawing itself every
 * frame. Each onDraw eases amplitude toward 1 while running or toward 0 when stopped, advances the
 * shared phase and asks for another frame. startWave and stopWave only flip the flag and
 * invalidate, so the animation loop lives entirely inside onDraw. It ends by itself once the
 * stopped waves have flattened to exactly zero.
 */
package com.obralix.karaoke.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A few sine waves across the view. startWave sets them moving and swelling, stopWave lets them
 * settle into a flat line.
 */
public class WaveView extends View {

    private static final int WAVES = 3;
    private static final float PHASE_STEP = 0.15f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running = false;
    private float phase = 0f;
    /** 0 is flat, 1 full height; eases toward the target each frame. */
    private float amplitude = 0f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, so the stroke keeps the same physical width on every
        // screen.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void startWave() {
        running = true;
        invalidate();
    }

    public void stopWave() {
        running = false;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    public void setWaveColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float target = running ? 1f : 0f;
        // Each frame closes a tenth of the remaining gap: rising from 0 gives 0.1, then 0.19, then
        // 0.271; the snap below ends the otherwise endless approach.
        amplitude += (target - amplitude) * 0.1f;
        if (Math.abs(target - amplitude) < 0.01f) {
            amplitude = target;
        }
        float middle = height / 2f;
        for (int w = 0; w < WAVES; w++) {
            // Each further wave is 30% lower: with middle at 100 px and full amplitude, the waves
            // reach 100, 70 and 40 px.
            float waveAmplitude = amplitude * middle * (1f - w * 0.3f);
            float frequency = 2f + w;
            // Alpha 255, 185 and 115 makes the later waves fainter.
            paint.setAlpha(255 - w * 70);
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                float t = (float) x / width;
                // Tapers to zero at both ends
                float envelope = (float) Math.sin(Math.PI * t);
                // Phase is scaled by w + 1, so each wave drifts at its own speed and they slide
                // past one another.
                float y = middle + waveAmplitude * envelope
                        * (float) Math.sin(2 * Math.PI * frequency * t + phase * (w + 1));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
        // After stopWave this keeps requesting frames until the eased amplitude has snapped to
        // exactly 0, so the waves settle instead of freezing mid-swing.
        if (running || amplitude > 0f) {
            phase += PHASE_STEP;
            postInvalidateOnAnimation();
        }
    }
}
