/*
 * Gson target that holds one string, read from the JSON key moreapp.
 */
package com.obralix.karaoke.data.beans.model;

import com.google.gson.annotations.SerializedName;

public class MoreAppInfo {

    @SerializedName("moreapp")
    public String moreApp;

    public String getMoreApp() {
        return moreApp;
    }
}
