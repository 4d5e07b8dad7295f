// Stand-in for the maker's NiftyDialogEffects fork (com.thsoft.niftydialog), written from this app's callers.
package com.thsoft.niftydialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The dialog's entrance effect; None shows it as it is.
 */
public enum Effectstype {
    None, Fadein, Slidetop, SlideBottom, Slideleft, Slideright;

    Animator animator(View view) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        float width = view.getResources().getDisplayMetrics().widthPixels;
        switch (this) {
            case Fadein:
                return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            case Slidetop:
                return slide(view, "translationY", -height / 2);
            case SlideBottom:
                return slide(view, "translationY", height / 2);
            case Slideleft:
                return slide(view, "translationX", -width);
            case Slideright:
                return slide(view, "translationX", width);
            default:
                return null;
        }
    }

    private static Animator slide(View view, String property, float from) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, property, from, 0f), ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        return set;
    }
}
