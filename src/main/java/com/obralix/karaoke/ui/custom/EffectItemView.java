/*
 * Builds an icon-over-label tile in code and reports taps with the tile's current name and
 * position. The owner writes the public icon, name and position fields. The label and content
 * description read name only when the view is attached to a window, so name must be set before the
 * view is attached. The click handler reads name and position at tap time, so it always reports
 * the latest values the owner set.
 */
package com.obralix.karaoke.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One effect in the effect strip: its icon over its name. The owner sets name and position and
 * loads the icon; a tap reports both to the listener.
 */
public class EffectItemView extends FrameLayout {

    public interface OnActionFromItemHorizontal {
        void onAction(String effectName, int position);
    }

    /**
     * Public so the owner loads images straight into it; a 56dp square, cropped to fill.
     */
    public final ImageView icon;
    public String name;
    public int position;
    private final TextView label;
    private OnActionFromItemHorizontal listener;

    public EffectItemView(Context context) {
        super(context);
        // The cast truncates, so 56dp at density 2.625 gives 147px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        int iconSize = (int) (56 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        content.addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Centres the column inside the frame when the frame is larger than its content.
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Taps do nothing until a listener is set, and the listener can be set or replaced at any
        // time.
        setOnClickListener(v -> {
            if (listener != null) listener.onAction(name, position);
        });
    }

    public void setOnActionFromItemHorizontal(OnActionFromItemHorizontal listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A name changed while the view is attached shows only after the view is detached and
        // attached again.
        label.setText(name);
        setContentDescription(name);
    }
}
