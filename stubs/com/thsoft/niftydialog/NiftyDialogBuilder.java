// Stand-in for the maker's NiftyDialogEffects fork (com.thsoft.niftydialog.NiftyDialogBuilder), written from this
// app's callers.
package com.thsoft.niftydialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One dialog per context, set up through chained calls: title bar, divider, message, a custom view
 * and two buttons. The looks (colours, title bar, effect, cancelling) stay between uses of the same
 * instance, as the callers expect; the title, message, custom view and buttons go when the dialog
 * closes, so each use shows only what its own caller set. A button without a listener dismisses.
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

    private static NiftyDialogBuilder instance;
    private static Context tmpContext;

    private final LinearLayout root;
    private final FrameLayout titleBar;
    private final TextView title;
    private final View divider;
    private final TextView message;
    private final FrameLayout customPanel;
    private final LinearLayout buttonBar;
    private final Button button1;
    private final Button button2;
    private final GradientDrawable dialogBackground = new GradientDrawable();
    private Effectstype effect = Effectstype.None;
    private int duration = 700;

    public static NiftyDialogBuilder getInstance(Context context) {
        synchronized (NiftyDialogBuilder.class) {
            if (instance == null || tmpContext != context) {
                instance = new NiftyDialogBuilder(context);
                tmpContext = context;
            }
        }
        return instance;
    }

    public NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        dialogBackground.setColor(Color.WHITE);
        dialogBackground.setCornerRadius(4 * density);
        root.setBackground(dialogBackground);

        titleBar = new FrameLayout(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        titleBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.setBackgroundColor(Color.parseColor("#C62828"));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#11000000"));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, Math.round(density))));

        message = new TextView(context);
        message.setTextColor(Color.parseColor("#DE000000"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setPadding(pad, pad, pad, pad);
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        customPanel = new FrameLayout(context);
        customPanel.setVisibility(View.GONE);
        root.addView(customPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.END);
        buttonBar.setPadding(pad / 2, 0, pad / 2, pad / 2);
        button2 = new Button(context);
        button1 = new Button(context);
        buttonBar.addView(button2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttonBar.addView(button1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        buttonBar.setVisibility(View.GONE);
        root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setOnShowListener(this);
    }

    // ---------------------------------------------------------------- title, message, custom view

    public NiftyDialogBuilder withTitle(CharSequence text) {
        title.setText(text);
        titleBar.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withTitle(int textRes) {
        return withTitle(getContext().getText(textRes));
    }

    public NiftyDialogBuilder titleRes(int textRes) {
        return withTitle(textRes);
    }

    /**
     * The message; null hides it.
     */
    public NiftyDialogBuilder withMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withMessage(int textRes) {
        return withMessage(getContext().getText(textRes));
    }

    public NiftyDialogBuilder messageRes(int textRes) {
        return withMessage(textRes);
    }

    /**
     * Puts the view below the message; null removes the current one.
     */
    public NiftyDialogBuilder setCustomView(View view) {
        customPanel.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            customPanel.addView(view);
        }
        customPanel.setVisibility(view == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder customView(View view) {
        return setCustomView(view);
    }

    // ---------------------------------------------------------------- buttons

    /**
     * The positive (right) button; null text hides it.
     */
    public NiftyDialogBuilder positiveButton(CharSequence text, OnButtonClickListener listener) {
        setButton(button1, text, listener);
        return this;
    }

    public NiftyDialogBuilder positiveButton(int textRes, OnButtonClickListener listener) {
        return positiveButton(getContext().getText(textRes), listener);
    }

    /**
     * The negative (left) button; null text hides it.
     */
    public NiftyDialogBuilder negativeButton(CharSequence text, OnButtonClickListener listener) {
        setButton(button2, text, listener);
        return this;
    }

    public NiftyDialogBuilder negativeButton(int textRes, OnButtonClickListener listener) {
        return negativeButton(getContext().getText(textRes), listener);
    }

    private void setButton(Button button, CharSequence text, final OnButtonClickListener listener) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnClick(NiftyDialogBuilder.this, v);
                } else {
                    dismiss();
                }
            }
        });
        boolean anyButton = button1.getVisibility() == View.VISIBLE || button2.getVisibility() == View.VISIBLE;
        buttonBar.setVisibility(anyButton ? View.VISIBLE : View.GONE);
    }

    // ---------------------------------------------------------------- cancelling

    public NiftyDialogBuilder isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    // ---------------------------------------------------------------- looks

    /**
     * Background drawable of the title bar.
     */
    public NiftyDialogBuilder withTitleBarDrawable(int drawableRes) {
        titleBar.setBackgroundResource(drawableRes);
        return this;
    }

    public NiftyDialogBuilder withDividerColor(String colorString) {
        divider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilder withMessageColor(String colorString) {
        message.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilder withDialogColor(String colorString) {
        dialogBackground.setColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * Length of the entrance effect in milliseconds.
     */
    public NiftyDialogBuilder withDuration(int millis) {
        duration = millis;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype type) {
        effect = type == null ? Effectstype.None : type;
        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        withTitle((CharSequence) null).withMessage((CharSequence) null).setCustomView(null);
        setButton(button1, null, null);
        setButton(button2, null, null);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Animator animator = effect.animator(root);
        if (animator != null) {
            animator.setDuration(Math.abs(duration));
            animator.start();
        }
    }
}
