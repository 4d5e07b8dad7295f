/*
 * Connects a DialogMessage to the views of its layout: the constructor looks up three required
 * views and the clickable root, and unbind clears them, so the two calls must come in that order
 * and only once each.
 */
package com.obralix.karaoke.ui.comment.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public class DialogMessage_ViewBinding implements Unbinder {
    private DialogMessage target;

    private View viewMain;

    public DialogMessage_ViewBinding(final DialogMessage target, View source) {
        this.target = target;

        View view;
        target.mComment = Utils.findRequiredViewAsType(source, R.id.mComment, "field 'mComment'", EditText.class);
        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", ImageView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.mAvatar, "field 'mAvatar'", ImageView.class);
        // Clicks on the root go through a debouncing listener, so rapid repeat taps are dropped.
        view = Utils.findRequiredView(source, R.id.main, "method 'onClick'");
        viewMain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DialogMessage target = this.target;
        // target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mComment = null;
        target.btnSend = null;
        target.mAvatar = null;

        // Removing the listener drops its reference to the fragment.
        viewMain.setOnClickListener(null);
        viewMain = null;
    }
}
