// Stand-in for FlexibleAdapter 5.1.0 AnimatorAdapter, written from this app's callers.
package eu.davidea.flexibleadapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.support.v7.widget.RecyclerView;
import android.view.animation.LinearInterpolator;

import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the scroll animators of rows coming into view, forward and/or backward as enabled.
 */
public abstract class AnimatorAdapter extends SelectableAdapter {

    private static final long DURATION_MS = 300L;
    private static final long STEP_DELAY_MS = 100L;

    private boolean mForwardAnimation = false;
    private boolean mReverseAnimation = false;
    private boolean mScrollAnimate = true;
    private int mLastAnimatedPosition = -1;

    void setScrollAnimate(boolean animate) {
        mScrollAnimate = animate;
    }

    public AnimatorAdapter setAnimationOnForwardScrolling(boolean enabled) {
        mForwardAnimation = enabled;
        return this;
    }

    public AnimatorAdapter setAnimationOnReverseScrolling(boolean enabled) {
        mReverseAnimation = enabled;
        return this;
    }

    public abstract boolean isScrollableHeaderOrFooter(int position);

    protected final void animateView(RecyclerView.ViewHolder holder, int position) {
        boolean forward = position > mLastAnimatedPosition;
        if (forward) mLastAnimatedPosition = position;
        if (!(holder instanceof FlexibleViewHolder) || mRecyclerView == null || !mScrollAnimate || isFastScroll
                || isScrollableHeaderOrFooter(position) || (forward ? !mForwardAnimation : !mReverseAnimation)) {
            return;
        }
        List<Animator> animators = new ArrayList<>();
        ((FlexibleViewHolder) holder).scrollAnimators(animators, position, forward);
        if (animators.isEmpty()) return;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(DURATION_MS);
        // Every row's set waits the same fixed delay. The library instead staggers the start of
        // rows that come into view together.
        set.setStartDelay(STEP_DELAY_MS);
        set.start();
    }
}
