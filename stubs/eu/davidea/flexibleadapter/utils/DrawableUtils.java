// Stand-in for FlexibleAdapter UI 1.0.0 DrawableUtils, written from this app's callers.
package eu.davidea.flexibleadapter.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Row backgrounds: a solid colour with a ripple (or a pressed colour before Lollipop).
 */
public final class DrawableUtils {

    public static void setBackgroundCompat(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    public static int getColorControlHighlight(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlHighlight});
        try {
            return array.getColor(0, 0x1F000000);
        } finally {
            array.recycle();
        }
    }

    /**
     * @param normalColor  the resting colour
     * @param pressedColor the colour while pressed (before Lollipop)
     * @param rippleColor  the ripple colour
     */
    public static Drawable getSelectableBackgroundCompat(int normalColor, int pressedColor, int rippleColor) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(pressedColor));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        }
        states.addState(new int[]{}, new ColorDrawable(normalColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RippleDrawable(ColorStateList.valueOf(rippleColor), states, new ColorDrawable(0xFFFFFFFF));
        }
        return states;
    }
}
