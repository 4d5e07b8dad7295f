/*
 * Binds MainActivity's views from the layout. The constructor looks up the view pager, tab layout,
 * FAB, splash overlay and merge-progress frame, assigns them to the activity's fields, and routes
 * FAB clicks to OnClick. unbind reverses this by nulling the fields and the click listener before
 * the base binding unbinds its own views.
 */
package com.obralix.karaoke.ui.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnykov.fab.FloatingActionButton;
import com.obralix.karaoke.ui.base.BaseActivity_ViewBinding;
import com.obralix.karaokepro.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View viewFab;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    viewFab = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before it calls OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rlSplash = Utils.findRequiredView(source, R.id.rl_splash, "field 'rlSplash'");
    target.frMergeProgress = Utils.findRequiredViewAsType(source, R.id.fr_merging_progress, "field 'frMergeProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.fab = null;
    target.rlSplash = null;
    target.frMergeProgress = null;

    viewFab.setOnClickListener(null);
    viewFab = null;

    super.unbind();
  }
}
