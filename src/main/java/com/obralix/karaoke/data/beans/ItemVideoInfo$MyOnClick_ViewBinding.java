/*
 * Wires the five action views of a row (likes, share, delete and upload, plus comments) to a
 * single ItemVideoInfo.MyOnClick.onClick. Each view is kept in a field so unbind can detach its
 * listener later. Each listener is a DebouncingOnClickListener, so a burst of quick taps reaches
 * the target once rather than several times. The views are kept here because the target alone
 * offers no way to reach them for removal.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public class ItemVideoInfo$MyOnClick_ViewBinding implements Unbinder {
    private ItemVideoInfo.MyOnClick target;

    private View viewLikes;

    private View viewShare;

    private View viewDelete;

    private View viewUpload;

    private View viewComments;

    /**
     * All five listeners hand the clicked view itself to onClick, which tells them apart by id. A
     * missing id makes the lookup throw, naming method 'onClick'.
     */
    public ItemVideoInfo$MyOnClick_ViewBinding(final ItemVideoInfo.MyOnClick target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.vLikes, "method 'onClick'");
        viewLikes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.vShare, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.vDelete, "method 'onClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.vUpload, "method 'onClick'");
        viewUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.vComments, "method 'onClick'");
        viewComments = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes any later unbind throw. The listeners are then set to null
        // on each kept view, so the views no longer reach the target through the anonymous
        // listeners.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        viewLikes.setOnClickListener(null);
        viewLikes = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewUpload.setOnClickListener(null);
        viewUpload = null;
        viewComments.setOnClickListener(null);
        viewComments = null;
    }
}
