/*
 * Binds BaseFragment's two optional views and clears them on unbind. Both lookups are optional, so
 * a layout without the ads container or the merge progress frame leaves that field null, and
 * BaseFragment checks for null before use. A second unbind throws because the target is cleared on
 * the first call.
 */
package com.obralix.karaoke.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.llAdsContainerEmpty = Utils.findOptionalViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmpty'", ViewGroup.class);
    target.frMergeProgress = Utils.findOptionalViewAsType(source, R.id.fr_merging_progress, "field 'frMergeProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAdsContainerEmpty = null;
    target.frMergeProgress = null;
  }
}
