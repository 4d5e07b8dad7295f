package com.obralix.karaoke.ui.player_video.footer;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.custom.EffectItemView;
import com.obralix.karaoke.utils.AppStorage;
import com.obralix.karaokepro.R;
import com.utility.SharedPreference;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

public class FooterEffectPresenterImpl<V extends FooterEffectView> extends BasePresenter<V> implements FooterEffectPresenter<V> {
    private Context context;
    private String[] effectNames = null;
    private EffectItemView[] items = null;
    private int itemWidth = 0;
    /**
     * Shared index into effectNames, effectIcons and effectConfigs; it is 0 when nothing is
     * stored.
     */
    private int selectedIndex = 0;

    @Inject
    public FooterEffectPresenterImpl(DataSource dataSource, CompositeDisposable compositeDisposable, Context context) {
        super(dataSource, compositeDisposable);
        this.context = context;
        selectedIndex = SharedPreference.getInt(context, "effectPossition", 0);
    }

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        effectNames = AppStorage.effectNames;
    }

    @Override
    public void updateItemWidth() {
        // Splits the first child's width evenly across the effects, so 900 px over 6 effects gives
        // 150. It needs a non-empty effectNames from attachView.
        itemWidth = getView().getScrollView().getChildAt(0).getWidth() / effectNames.length;
    }

    @Override
    public void createEffectItems() {
        // Before attachView, effectNames is null and no items are built; AppStorage.effectIcons
        // must have at least as many entries as effectNames.
        if (effectNames != null) {
            items = new EffectItemView[effectNames.length];
            for (int i = 0; i < effectNames.length; i++) {
                items[i] = new EffectItemView(context);
                Glide.with(context)
                        .load(AppStorage.effectIcons[i])
                        .apply(RequestOptions.circleCropTransform())
                        .into(items[i].icon);
                items[i].name = effectNames[i];
                items[i].position = i;
                if (selectedIndex == i) {
                    items[i].setSelected(true);
                } else {
                    items[i].setSelected(false);
                }
                items[i].setBackground(ContextCompat.getDrawable(context, R.drawable.style_highlight_button));
                items[i].setForeground(ContextCompat.getDrawable(context, R.drawable.style_highlight_button));
                // Items report taps back here, so the presenter alone decides which item is
                // selected.
                items[i].setOnActionFromItemHorizontal((effect, position) -> onEffectSelected(effect, position));
                getView().addView(items[i]);
            }
        }
    }

    private void onEffectSelected(String effectName, int pos) {
        selectedIndex = pos;
        // Each item is revisited so that only the tapped one stays selected.
        for (int i = 0; i < items.length; i++) {
            if (selectedIndex == i) {
                items[i].setSelected(true);
            } else {
                items[i].setSelected(false);
            }
        }
        // Uses the key the constructor reads, so the next presenter starts with this choice. The
        // view must be the footer fragment and must already have a click listener set.
        SharedPreference.setInt(context, "effectPossition", selectedIndex);
        ((FooterSelectFragmentEffectYoutube) getView()).clickListener.onClick(AppStorage.effectConfigs[pos]);
    }

}
