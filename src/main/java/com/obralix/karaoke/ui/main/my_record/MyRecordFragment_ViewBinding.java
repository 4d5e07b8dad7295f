/*
 * Binds MyRecordFragment's tabLayout and viewPager to the views with ids tabs and viewpager under
 * the given root, after the base fragment's own bindings. unbind clears both fields and then the
 * base bindings.
 */
package com.obralix.karaoke.ui.main.my_record;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.obralix.karaoke.ui.base.BaseFragment_ViewBinding;
import com.obralix.karaokepro.R;

public class MyRecordFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MyRecordFragment target;

  public MyRecordFragment_ViewBinding(MyRecordFragment target, View source) {
    super(target, source);
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyRecordFragment target = this.target;
    // target is set to null on the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
