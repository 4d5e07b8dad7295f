/*
 * Gson model of a reply holding a success flag and a code string. The flag is a Boolean object, so
 * it stays null when the key is missing.
 */
package com.obralix.karaoke.data.beans.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiStatusResponse {
   @SerializedName("success")
   @Expose
   public Boolean success;
   @SerializedName("code")
   @Expose
   public String code;
}
