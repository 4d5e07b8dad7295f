// Stand-in for the maker's utility library com.utility.KeyboardUtils, written from this app's callers.
package com.utility;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a listener when the soft keyboard opens or closes, judged from how much of the window's
 * content the visible frame leaves out.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private static final Map<SoftKeyboardToggleListener, KeyboardUtils> sListenerMap = new HashMap<>();

    private final View mRootView;
    private final SoftKeyboardToggleListener mCallback;
    private final float mScreenDensity;
    private Boolean prevValue = null;

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        mCallback = listener;
        mRootView = activity.findViewById(android.R.id.content);
        mScreenDensity = activity.getResources().getDisplayMetrics().density;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int hidden = mRootView.getRootView().getHeight() - (visible.bottom - visible.top);
        boolean isVisible = hidden / mScreenDensity > 200;
        if (prevValue == null || isVisible != prevValue) {
            prevValue = isVisible;
            mCallback.onToggleSoftKeyboard(isVisible);
        }
    }

    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        removeKeyboardToggleListener(listener);
        sListenerMap.put(listener, new KeyboardUtils(activity, listener));
    }

    private static void removeKeyboardToggleListener(SoftKeyboardToggleListener listener) {
        KeyboardUtils utils = sListenerMap.remove(listener);
        if (utils != null) utils.mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(utils);
    }
}
