/*
 * Binds CommentsFragment's views by id when constructed and clears them in unbind. The view-all
 * button also gets a debounced click listener that calls the fragment's OnClick, and the base
 * class handles its own bindings through super.
 */
package com.obralix.karaoke.ui.comment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.karaoke.ui.base.BaseFragment_ViewBinding;
import com.obralix.karaokepro.R;

public class CommentsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CommentsFragment target;

  private View viewAllView;

  public CommentsFragment_ViewBinding(final CommentsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change without a matching view fails here.
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.mUserAvatar, "field 'mUserAvatar'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.mTime, "field 'mTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.viewall, "field 'btnViewAll' and method 'OnClick'");
    target.btnViewAll = Utils.castView(view, R.id.viewall, "field 'btnViewAll'", Button.class);
    // This reference is kept so unbind can remove the click listener after the target's fields are
    // cleared.
    viewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick();
      }
    });
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.player1, "field 'playerContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatar = null;
    target.mTitle = null;
    target.mTime = null;
    target.btnViewAll = null;
    target.header = null;
    target.playerContainer = null;

    viewAllView.setOnClickListener(null);
    viewAllView = null;

    super.unbind();
  }
}
