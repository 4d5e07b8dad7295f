// Stand-in for the maker's draggable-panel fork (com.thsoft.dragable.DraggablePanel, after pedrovgs
// DraggablePanel), written from this app's callers.
package com.thsoft.dragable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two fragments, one above the other. Dragging the top view down (or {@link #minimize()}) shrinks
 * it to a corner while the bottom view fades out; dragging up, a tap on the small view or
 * {@link #maximize()} brings both back. While minimized the small view can be swiped off to the
 * left or right, which closes the panel.
 */
public class DraggablePanel extends FrameLayout {

    private static final float SCALE_FACTOR = 2f;
    private static final long ANIMATION_MS = 250L;

    private FragmentManager fragmentManager;
    private Fragment topFragment;
    private Fragment bottomFragment;
    private int topViewHeight;
    private final int marginRight;
    private final int marginBottom;
    private final int touchSlop;
    private boolean clickToMaximize = false;
    private boolean draggable = true;
    private boolean topFullScreen = false;
    private PanelListener listener;

    private FrameLayout topView;
    private FrameLayout bottomView;
    private float offset = 0f;
    private boolean closed = false;
    private ValueAnimator animator;

    private float downX, downY, downOffset;
    private boolean dragging, swiping, touchOnTop;

    public DraggablePanel(Context context) {
        this(context, null);
    }

    public DraggablePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggablePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        topViewHeight = Math.round(200 * density);
        marginRight = Math.round(8 * density);
        marginBottom = Math.round(8 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setTopFragment(Fragment topFragment) {
        this.topFragment = topFragment;
    }

    public void setBottomFragment(Fragment bottomFragment) {
        this.bottomFragment = bottomFragment;
    }

    public void setTopViewHeight(int topViewHeight) {
        this.topViewHeight = topViewHeight;
        requestLayout();
    }

    public void setClickToMaximizeEnabled(boolean enabled) {
        clickToMaximize = enabled;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setDraggableListener(PanelListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the top view fill the whole panel (the bottom view hidden), or gives it back its height.
     */
    public void setTopFullScreen(boolean fullScreen) {
        topFullScreen = fullScreen;
        if (fullScreen && offset != 0f) setOffset(0f);
        if (bottomView != null) bottomView.setVisibility(fullScreen ? INVISIBLE : VISIBLE);
        requestLayout();
    }

    /**
     * Adds the two containers and puts the fragments in them; call after the fragment manager,
     * the fragments and the top height are set.
     */
    public void initializeView() {
        if (topView == null) {
            bottomView = new FrameLayout(getContext());
            bottomView.setId(View.generateViewId());
            addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            topView = new FrameLayout(getContext());
            topView.setId(View.generateViewId());
            addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, topViewHeight));
        }
        if (fragmentManager != null && topFragment != null && bottomFragment != null) {
            fragmentManager.beginTransaction()
                    .replace(topView.getId(), topFragment)
                    .replace(bottomView.getId(), bottomFragment)
                    .commitAllowingStateLoss();
        }
    }

    public boolean isMaximized() {
        return !closed && offset == 0f;
    }

    public void maximize() {
        animateOffset(0f);
    }

    public void minimize() {
        if (topFullScreen) return;
        animateOffset(1f);
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (topView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int topHeight = topFullScreen ? height : Math.min(topViewHeight, height);
        if (topView.getLayoutParams().height != topHeight) {
            topView.getLayoutParams().height = topHeight;
            topView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(topHeight, MeasureSpec.EXACTLY));
        }
        topView.layout(0, 0, width, topHeight);
        int bottomHeight = Math.max(0, height - topHeight);
        bottomView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottomHeight, MeasureSpec.EXACTLY));
        bottomView.layout(0, topHeight, width, height);
        applyOffset();
    }

    private float slideRange() {
        return Math.max(1f, getHeight() - topView.getHeight() - marginBottom);
    }

    private void applyOffset() {
        if (topView == null) return;
        float scale = 1f - offset * (1f - 1f / SCALE_FACTOR);
        topView.setPivotX(topView.getWidth());
        topView.setPivotY(topView.getHeight());
        topView.setScaleX(scale);
        topView.setScaleY(scale);
        topView.setTranslationY(offset * slideRange());
        if (!swiping && !closed) topView.setTranslationX(-offset * marginRight);
        bottomView.setTranslationY(offset * slideRange());
        bottomView.setAlpha(1f - offset);
        bottomView.setVisibility(offset >= 1f || topFullScreen ? INVISIBLE : VISIBLE);
    }

    private void setOffset(float newOffset) {
        offset = Math.max(0f, Math.min(1f, newOffset));
        applyOffset();
        if (listener != null) listener.onSlide(offset);
    }

    private void animateOffset(final float target) {
        if (topView == null) return;
        if (animator != null) animator.cancel();
        closed = false;
        topView.setVisibility(VISIBLE);
        topView.setAlpha(1f);
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                setOffset(target);
                if (listener == null) return;
                if (target == 0f) {
                    listener.onMaximized();
                } else {
                    listener.onMinimized();
                }
            }
        });
        animator.start();
    }

    private void close(final boolean toLeft) {
        if (topView == null) return;
        if (animator != null) animator.cancel();
        float target = toLeft ? -getWidth() : getWidth();
        topView.animate().translationX(target).alpha(0f).setDuration(ANIMATION_MS).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        topView.animate().setListener(null);
                        closed = true;
                        swiping = false;
                        topView.setVisibility(INVISIBLE);
                        bottomView.setVisibility(INVISIBLE);
                        if (listener == null) return;
                        if (toLeft) {
                            listener.onClosedToLeft();
                        } else {
                            listener.onClosedToRight();
                        }
                    }
                }).start();
    }

    // ---------------------------------------------------------------- touch

    private boolean isOnTopView(float x, float y) {
        if (topView == null || topView.getVisibility() != VISIBLE) return false;
        float scale = topView.getScaleX();
        float right = topView.getRight() + topView.getTranslationX();
        float bottom = topView.getBottom() + topView.getTranslationY();
        float left = right - topView.getWidth() * scale;
        float top = bottom - topView.getHeight() * scale;
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (topView == null || closed || topFullScreen) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                swiping = false;
                touchOnTop = isOnTopView(downX, downY);
                // A minimized panel takes the whole gesture: a tap maximizes, a drag moves it.
                return touchOnTop && offset == 1f;
            case MotionEvent.ACTION_MOVE:
                if (touchOnTop && draggable && Math.abs(event.getY() - downY) > touchSlop
                        && Math.abs(event.getY() - downY) > Math.abs(event.getX() - downX)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topView == null || closed) return super.onTouchEvent(event);
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return touchOnTop;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !swiping && draggable) {
                    if (offset == 1f && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        swiping = true;
                    } else if (Math.abs(dy) > touchSlop) {
                        dragging = true;
                    }
                }
                if (swiping) {
                    topView.setTranslationX(-marginRight + dx);
                    topView.setAlpha(1f - Math.min(1f, Math.abs(dx) / Math.max(1, getWidth())));
                } else if (dragging) {
                    setOffset(downOffset + dy / slideRange());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    if (Math.abs(dx) > getWidth() / 3f) {
                        close(dx < 0);
                    } else {
                        swiping = false;
                        topView.setAlpha(1f);
                        applyOffset();
                    }
                } else if (dragging) {
                    if (offset > 0.5f) {
                        minimize();
                    } else {
                        maximize();
                    }
                } else if (touchOnTop && offset == 1f && clickToMaximize) {
                    maximize();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                swiping = false;
                applyOffset();
                return true;
            default:
                return true;
        }
    }
}
