/*
 * View side of the effect strip: it accepts item views and exposes the scroll view that holds
 * them.
 */
package com.obralix.karaoke.ui.player_video.footer;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.obralix.karaoke.ui.base.BaseView;

public interface FooterEffectView extends BaseView {
    void addView(View itemView);

    HorizontalScrollView getScrollView();
}
