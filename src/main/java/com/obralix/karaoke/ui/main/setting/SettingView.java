package com.obralix.karaoke.ui.main.setting;

import com.obralix.karaoke.ui.base.BaseView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Adds no methods. The presenter casts the view to VolumeSettingFragment for adapter access.
 */
public interface SettingView extends BaseView, FlexibleAdapter.OnItemClickListener {

}
