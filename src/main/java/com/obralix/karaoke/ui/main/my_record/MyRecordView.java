/*
 * Callbacks from the record presenter: install the tab pager adapter, then put the video and audio
 * counts into the tab titles.
 */
package com.obralix.karaoke.ui.main.my_record;

import com.obralix.karaoke.ui.base.BaseView;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;

public interface MyRecordView extends BaseView {
    void showAdapter(MainFragmentPagerAdapter adapter);

    void updateTabTitles(int videoCount, int audioCount);

}
