/*
 * Binds SettingFragment's four view fields from the inflated source view and sends clicks on the
 * button and the avatar to target.OnClick. unbind undoes each step and may run only once.
 */
package com.obralix.karaoke.ui.main.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.karaoke.ui.base.BaseFragment_ViewBinding;
import com.obralix.karaokepro.R;

public class SettingFragment_ViewBinding extends BaseFragment_ViewBinding {
    private SettingFragment target;

    /**
     * These views are kept so that unbind can remove their click listeners after the target fields
     * are cleared.
     */
    private View viewSignInOut;

    private View viewAvatar;

    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, so a layout without these
        // views fails when it is bound.
        view = Utils.findRequiredView(source, R.id.mSignInOut, "field 'mSignInOut' and method 'OnClick'");
        target.mSignInOut = Utils.castView(view, R.id.mSignInOut, "field 'mSignInOut'", Button.class);
        viewSignInOut = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mAvatar, "field 'mAvatar' and method 'OnClick'");
        target.mAvatar = Utils.castView(view, R.id.mAvatar, "field 'mAvatar'", ImageView.class);
        viewAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // mTopArea is bound as a plain View with no cast, unlike the typed fields around it.
        target.mTopArea = Utils.findRequiredView(source, R.id.top_area, "field 'mTopArea'");
        target.tvSettingsVersion = Utils.findRequiredViewAsType(source, R.id.tv_settings_version, "field 'tvSettingsVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSignInOut = null;
        target.mAvatar = null;
        target.mTopArea = null;
        target.tvSettingsVersion = null;

        viewSignInOut.setOnClickListener(null);
        viewSignInOut = null;
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;

        // The base binding is released last, after this class's own fields and listeners.
        super.unbind();
    }
}
