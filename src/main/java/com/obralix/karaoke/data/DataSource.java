/*
 * Joins the remote API, local storage and preference contracts into the single type that
 * DataManager implements.
 */
package com.obralix.karaoke.data;

import com.obralix.karaoke.data.api.KaraokeApi;
import com.obralix.karaoke.data.local.LocalDataSource;
import com.obralix.karaoke.data.preferences.PreferencesHelper;

public interface DataSource extends KaraokeApi, LocalDataSource, PreferencesHelper {

}
