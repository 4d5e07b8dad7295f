/*
 * Binds BaseActivity's optional bottom-banner container and clears it on unbind. Layouts without
 * ll_banner_bottom leave the field null, and the banner and keyboard code checks for that.
 */
package com.obralix.karaoke.ui.base;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.llBannerBottom = Utils.findOptionalViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBannerBottom = null;
  }
}
