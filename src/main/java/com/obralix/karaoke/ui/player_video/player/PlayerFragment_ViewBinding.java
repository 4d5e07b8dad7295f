/*
 * ButterKnife binding for PlayerFragment. The constructor finds the panel, toolbar, title, mark
 * and both buttons by id, and routes clicks on mark, close and minimize to the fragment's OnClick.
 * unbind reverses this by clearing the fragment's fields and removing the three click listeners.
 * Each lookup throws if its id is missing from the layout or the view has the wrong type.
 */
package com.obralix.karaoke.ui.player_video.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thsoft.dragable.DraggablePanel;
import com.obralix.karaoke.ui.base.BaseFragment_ViewBinding;
import com.obralix.karaokepro.R;

public class PlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PlayerFragment target;

    /**
     * Kept apart from the target's fields so unbind can still remove the click listeners after
     * those fields are nulled.
     */
    private View markView;
    private View closeView;
    private View minView;

    public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
        super(target, source);

        this.target = target;

        target.panel = Utils.findRequiredViewAsType(source, R.id.draggable_panel, "field 'panel'", DraggablePanel.class);
        target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.mark, "field 'mark' and method 'OnClick'");
        target.mark = view;
        markView = view;
        // A debouncing listener filters out rapid repeat clicks before calling OnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'OnClick'");
        // castView checks that the found view is an ImageView and throws, naming this field, if it
        // is not.
        target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMin, "field 'btnMin' and method 'OnClick'");
        target.btnMin = Utils.castView(view, R.id.btnMin, "field 'btnMin'", ImageView.class);
        minView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PlayerFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.panel = null;
        target.toolbar = null;
        target.title = null;
        target.mark = null;
        target.btnClose = null;
        target.btnMin = null;

        // Listeners are removed through the saved views, since target.mark, btnClose and btnMin
        // are already null here.
        markView.setOnClickListener(null);
        markView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        minView.setOnClickListener(null);
        minView = null;

        super.unbind();
    }
}
