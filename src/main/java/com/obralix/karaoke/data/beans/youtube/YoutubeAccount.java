/*
 * Keeps a single signed-in account's email and avatar as one JSON string in shared preferences
 * under the key youtubeAccount. save and clear both rewrite that key and then post an
 * ACCOUNT_CHANGE event on the default EventBus, so subscribers can reload. load turns an empty or
 * missing value into null and otherwise parses the stored JSON.
 */
package com.obralix.karaoke.data.beans.youtube;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.utility.SharedPreference;

import org.greenrobot.eventbus.EventBus;

public class YoutubeAccount {
  @SerializedName("email")
  public String email;

  @SerializedName("avatar")
  public String avatar;

  /**
   * Replaces any previously stored account, then notifies subscribers after the write.
   */
  public static void save(Context context, YoutubeAccount youtubeAccount) {
    SharedPreference.setString(context, "youtubeAccount", new GsonBuilder().create().toJson(youtubeAccount));

    EventBus.getDefault().post(new Event(EventType.ACCOUNT_CHANGE));
  }

  public static void clear(Context context) {
    // Writes an empty value rather than removing the key; load treats that the same as no account.
    SharedPreference.setString(context, "youtubeAccount", "");

    EventBus.getDefault().post(new Event(EventType.ACCOUNT_CHANGE));
  }

  public static YoutubeAccount load(Context context) {
    String json = SharedPreference.getString(context, "youtubeAccount", "");
    // An empty or missing value yields null, so callers must handle having no account.
    if (TextUtils.isEmpty(json)) {
      return null;
    } else {
      return new GsonBuilder().create().fromJson(json, YoutubeAccount.class);
    }
  }
}
