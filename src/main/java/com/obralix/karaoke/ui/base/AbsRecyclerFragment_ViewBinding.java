/*
 * Binds AbsRecyclerFragment's five views from a root view and clears them again. The constructor
 * runs the base binding first, so BaseFragment's optional views are set before these. unbind
 * clears these fields, then hands over to the base to clear its own.
 */
package com.obralix.karaoke.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

import eu.davidea.fastscroller.FastScroller;

public class AbsRecyclerFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AbsRecyclerFragment target;

  public AbsRecyclerFragment_ViewBinding(AbsRecyclerFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each of these views is required: a missing id or a wrong type throws, and the quoted field
    // name goes into the error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", FastScroller.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AbsRecyclerFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.fastScroller = null;
    target.mSwipeRefreshLayout = null;
    target.emptyView = null;
    target.progressBar = null;

    super.unbind();
  }
}
