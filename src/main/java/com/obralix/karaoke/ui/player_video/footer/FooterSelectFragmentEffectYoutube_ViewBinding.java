/*
 * ButterKnife binding that finds the scroll view and the item row by id and stores them in the
 * fragment. unbind clears both fields again. A lookup throws if the layout lacks the id or the
 * view has another type.
 */
package com.obralix.karaoke.ui.player_video.footer;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.obralix.karaoke.ui.base.BaseFragment_ViewBinding;
import com.obralix.karaokepro.R;

public class FooterSelectFragmentEffectYoutube_ViewBinding extends BaseFragment_ViewBinding {
    private FooterSelectFragmentEffectYoutube target;

    public FooterSelectFragmentEffectYoutube_ViewBinding(FooterSelectFragmentEffectYoutube target, View source) {
        super(target, source);

        this.target = target;

        target.sv = Utils.findRequiredViewAsType(source, R.id.footer_select_fragment_effect_sv, "field 'sv'", HorizontalScrollView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.footer_select_fragment_effect_ll, "field 'll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FooterSelectFragmentEffectYoutube target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sv = null;
        target.ll = null;

        super.unbind();
    }
}
