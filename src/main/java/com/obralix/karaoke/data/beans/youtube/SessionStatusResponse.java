/*
 * Gson model of a session-status reply: sessionStatus.externalFieldTransfers is a list, and each
 * entry's putInfo carries a cross_domain_url string. A missing key at any level leaves that field
 * null.
 */
package com.obralix.karaoke.data.beans.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SessionStatusResponse {

   @SerializedName("sessionStatus")
   @Expose
   public SessionStatus sessionStatus;

   public class CrossDomainUrl {
      /**
       * Maps the snake_case JSON key onto a camelCase field.
       */
      @SerializedName("cross_domain_url")
      @Expose
      public String crossDomainUrl;
   }
   public class FieldTransfer {
      @SerializedName("putInfo")
      @Expose
      public CrossDomainUrl putInfo;
   }
   public class SessionStatus {
      @SerializedName("externalFieldTransfers")
      @Expose
      public List<FieldTransfer> externalFieldTransfers;
   }
}
