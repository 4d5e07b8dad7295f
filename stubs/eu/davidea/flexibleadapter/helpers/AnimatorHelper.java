// Stand-in for FlexibleAdapter UI 1.0.0 AnimatorHelper, written from this app's callers.
package eu.davidea.flexibleadapter.helpers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Animators for rows coming into view while the list scrolls.
 */
public class AnimatorHelper {

    /**
     * Grows the view from scaleFrom to its full size.
     */
    public static void scaleAnimator(List<Animator> animators, View view, float scaleFrom) {
        animators.add(ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, 1f));
        animators.add(ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, 1f));
    }

    /**
     * Slides the view up from half the list's height below.
     */
    public static void slideInFromBottomAnimator(List<Animator> animators, View view, RecyclerView recyclerView) {
        float from = recyclerView != null ? recyclerView.getMeasuredHeight() >> 1 : view.getHeight();
        animators.add(ObjectAnimator.ofFloat(view, "translationY", from, 0f));
        animators.add(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
    }
}
