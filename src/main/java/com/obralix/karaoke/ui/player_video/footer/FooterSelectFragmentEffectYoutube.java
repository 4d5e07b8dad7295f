/*
 * Fragment hosting the horizontal effect strip. It injects and attaches its presenter, which
 * builds the items into the inner LinearLayout. The chosen effect's config is forwarded through
 * clickListener, and the owner must call setClickListener before any item is tapped, because the
 * presenter calls that listener directly.
 */
package com.obralix.karaoke.ui.player_video.footer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaokepro.R;

import javax.inject.Inject;

public class FooterSelectFragmentEffectYoutube extends BaseFragment implements View.OnTouchListener, FooterEffectView {
    /**
     * Public because the presenter reads it directly after a selection; it stays null until
     * setClickListener is called.
     */
    public OnEffectClickListener clickListener;
    @BindView(R.id.footer_select_fragment_effect_sv)
    HorizontalScrollView sv;
    @BindView(R.id.footer_select_fragment_effect_ll)
    LinearLayout ll;
    @Inject
    FooterEffectPresenter<FooterEffectView> presenter;

    public static FooterSelectFragmentEffectYoutube newInstance() {
        return new FooterSelectFragmentEffectYoutube();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Injection comes first because presenter is null until then.
        getAppComponent().inject(this);
        presenter.attachView(this);
        presenter.createEffectItems();
        sv.setOnTouchListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must already be attached, because the width is divided by the effect count
        // it receives in attachView.
        presenter.updateItemWidth();
    }

    @Override
    public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public void addView(View itemView) {
        ll.addView(itemView);
    }

    @Override
    public HorizontalScrollView getScrollView() {
        return sv;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves each touch to the scroll view's own scrolling.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.footer_select_fragment_effect;
    }

    public void setClickListener(OnEffectClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
