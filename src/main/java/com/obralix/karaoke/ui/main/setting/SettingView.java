package com.obralix.karaoke.ui.main.setting;

import com.obralix.karaoke.ui.base.BaseView;

/**
 * Adds no methods. The presenter casts the view to SettingFragment for adapter access.
 */
public interface SettingView extends BaseView, eu.davidea.flexibleadapter.b_2.j {

}
