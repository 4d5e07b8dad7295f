/*
 * Gson model of a feedback reply: items is a list whose entries hold feedback.videoId.youtubeId.
 * videoId is an object wrapping the id, not the id string itself.
 */
package com.obralix.karaoke.data.beans.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoFeedbackResponse {

   @SerializedName("items")
   @Expose
   public List<FeedbackItem> items = null;

   public class YoutubeIdValue {
      @SerializedName("youtubeId")
      @Expose
      public String youtubeId;
   }
   public class FeedbackVideo {
      @SerializedName("videoId")
      @Expose
      public YoutubeIdValue videoId;
   }
   public class FeedbackItem {
      @SerializedName("feedback")
      @Expose
      public FeedbackVideo feedback;
   }
}
