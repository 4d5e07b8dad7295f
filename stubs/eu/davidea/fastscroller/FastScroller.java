// Stand-in for FlexibleAdapter 5.1.0 FastScroller, written from this app's callers (on the support RecyclerView).
package eu.davidea.fastscroller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollbar handle beside a RecyclerView: it shows while the list scrolls (hiding again a second
 * later), and dragging it scrolls the list while a bubble shows the text the
 * {@link BubbleTextCreator} gives for the position.
 */
public class FastScroller extends FrameLayout {

    public interface BubbleTextCreator {
        String onCreateBubbleText(int position);
    }

    public interface OnScrollStateChangeListener {
        void onFastScrollerStateChange(boolean scrolling);
    }

    protected RecyclerView recyclerView;
    protected BubbleTextCreator bubbleTextCreator;
    protected final List<OnScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    protected final TextView bubble;
    protected final View handle;
    private static final long AUTOHIDE_DELAY_MS = 1000L;
    private final int handleHeight;
    private boolean hidden = false;

    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            if (!handle.isSelected()) handle.setVisibility(INVISIBLE);
        }
    };

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (hidden || handle.isSelected() || (dx == 0 && dy == 0)) return;
            revealHandle();
            updateHandlePosition();
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        handleHeight = Math.round(48 * density);

        handle = new View(context);
        GradientDrawable handleShape = new GradientDrawable();
        handleShape.setColor(Color.parseColor("#9E9E9E"));
        handleShape.setCornerRadius(4 * density);
        handle.setBackground(handleShape);
        handle.setVisibility(INVISIBLE);
        addView(handle, new LayoutParams(Math.round(6 * density), handleHeight, Gravity.END | Gravity.TOP));

        bubble = new TextView(context);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bubble.setGravity(Gravity.CENTER);
        int pad = Math.round(8 * density);
        bubble.setPadding(pad, pad, pad, pad);
        GradientDrawable bubbleShape = new GradientDrawable();
        bubbleShape.setColor(Color.parseColor("#616161"));
        bubbleShape.setCornerRadius(24 * density);
        bubble.setBackground(bubbleShape);
        bubble.setVisibility(INVISIBLE);
        LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.TOP);
        bubbleParams.rightMargin = Math.round(16 * density);
        addView(bubble, bubbleParams);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) this.recyclerView.removeOnScrollListener(onScrollListener);
        this.recyclerView = recyclerView;
        if (recyclerView != null) recyclerView.addOnScrollListener(onScrollListener);
    }

    public void setBubbleTextCreator(BubbleTextCreator bubbleTextCreator) {
        this.bubbleTextCreator = bubbleTextCreator;
    }

    public void addOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        if (listener != null && !scrollStateChangeListeners.contains(listener)) {
            scrollStateChangeListeners.add(listener);
        }
    }

    protected void notifyScrollStateChange(boolean scrolling) {
        for (OnScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onFastScrollerStateChange(scrolling);
        }
    }

    public void showScrollbar() {
        hidden = false;
        if (recyclerView == null) return;
        revealHandle();
        updateHandlePosition();
    }

    public void hideScrollbar() {
        hidden = true;
        removeCallbacks(autoHide);
        handle.setVisibility(INVISIBLE);
        bubble.setVisibility(INVISIBLE);
    }

    private void revealHandle() {
        handle.setVisibility(VISIBLE);
        removeCallbacks(autoHide);
        postDelayed(autoHide, AUTOHIDE_DELAY_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || !isEnabled() || hidden) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() < handle.getLeft() - handle.getWidth() * 2) return false;
                handle.setSelected(true);
                removeCallbacks(autoHide);
                handle.setVisibility(VISIBLE);
                notifyScrollStateChange(true);
                // fall through: the down event positions the list too
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                // The bubble hides at once here, and the handle and bubble also appear without
                // animation. The library fades both in and out with animators.
                bubble.setVisibility(INVISIBLE);
                postDelayed(autoHide, AUTOHIDE_DELAY_MS);
                notifyScrollStateChange(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollTo(float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        if (itemCount == 0 || getHeight() == 0) return;
        float proportion = Math.max(0f, Math.min(1f, y / getHeight()));
        int position = Math.min(itemCount - 1, Math.round(proportion * (itemCount - 1)));
        recyclerView.scrollToPosition(position);
        setHandleY(proportion);
        if (bubbleTextCreator != null) {
            bubble.setText(bubbleTextCreator.onCreateBubbleText(position));
            bubble.setVisibility(VISIBLE);
            bubble.setY(Math.max(0, handle.getY() + handleHeight / 2f - bubble.getHeight() / 2f));
        }
    }

    private void updateHandlePosition() {
        if (recyclerView == null) return;
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        float proportion = range > 0 ? recyclerView.computeVerticalScrollOffset() / (float) range : 0f;
        setHandleY(proportion);
    }

    private void setHandleY(float proportion) {
        handle.setY(Math.max(0, (getHeight() - handleHeight) * proportion));
    }
}
