/*
 * Draws a 0 to 100 dial and turns touches on its ring into progress values. The drawing code reads
 * the shared progress field. Both setProgress and touch handling go through updateProgress, which
 * clamps the value, skips values that have not changed, redraws and tells the listener whether the
 * user made the change. In a gesture, a touch down reports start of tracking, down and each move
 * report progress, and up or cancel reports stop of tracking; meanwhile the parent is kept from
 * taking the gesture.
 */
package com.obralix.karaoke.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dial from 0 to 100: a ring with the progress drawn as an arc clockwise from the top, and a
 * thumb at its end. Dragging on the ring sets the progress when touch is enabled.
 */
public class CircularSeekBar extends View {

    public interface SeekBarListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar circularSeekBar);

        void onStopTrackingTouch(CircularSeekBar circularSeekBar);
    }

    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Also sets the thumb radius and the inset of the ring, both 1.5 stroke widths.
     */
    private final float strokeWidth;
    private int progress = 0;
    private boolean touchEnabled = true;
    private SeekBarListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 4dp to pixels: 12px at density 3.
        strokeWidth = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFF4081);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamped to 0..100; reported to the listener with fromUser false.
     */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setIsTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    private void updateProgress(int value, boolean fromUser) {
        // An equal value returns early with no redraw and no callback, so calling setProgress(150)
        // when progress is already 100 does nothing.
        int clamped = Math.max(0, Math.min(MAX, value));
        if (clamped == progress) {
            return;
        }
        progress = clamped;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The ring is inset so the thumb stays inside the view. In a 200px square with a 12px
        // stroke, the radius is 100 - 18 = 82, and the thumb reaches out to 82 + 18 = 100.
        float radius = size / 2f - strokeWidth * 1.5f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        // Progress 25 gives a sweep of 90 degrees.
        float sweep = 360f * progress / MAX;
        // Canvas angles run clockwise from three o'clock, so a start of -90 begins the arc at the
        // top.
        canvas.drawArc(arcBounds, -90f, sweep, false, progressPaint);
        // Because screen y grows downward, sweep - 90 places the thumb at the arc's end. At
        // progress 25 the angle is 0 and the thumb sits at (cx + radius, cy).
        double angle = Math.toRadians(sweep - 90f);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                strokeWidth * 1.5f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the down event unconsumed, so the rest of that gesture is not
        // delivered here.
        if (!touchEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // A tap jumps straight to the touched angle; progress does not move from its old
                // value.
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The progress at a touch point: the clockwise angle from the top, as a share of 100.
     */
    private int progressAt(float x, float y) {
        // The y difference is flipped because screen y grows downward, so atan2 measures clockwise
        // from the top, using the view's centre (the same centre as the ring). A point right of
        // the centre gives 90 degrees, which maps to 25. A point left of it gives -90, which
        // becomes 270 below and maps to 75.
        double degrees = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (degrees < 0) {
            degrees += 360;
        }
        // Rounds to the nearest step, so 359 degrees gives 99.72 and returns 100.
        return (int) Math.round(degrees * MAX / 360);
    }
}
