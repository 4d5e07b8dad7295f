/*
 * Gson model of a watch-page reply. csn and xsrf_token sit at the top level. playerResponse holds
 * videoDetails, playabilityStatus (status and reason) and streamingData, whose formats and
 * adaptiveFormats lists give itag, url and mimeType for each stream.
 * response.contents.twoColumnWatchNextResults.results.results.contents is a list of result items:
 * a videoPrimaryInfoRenderer leads to the video action menu's toggle buttons, and an
 * itemSectionRenderer leads to continuation data. Any key missing from the JSON leaves its field
 * null, or false or 0 for primitives.
 */
package com.obralix.karaoke.data.beans.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WatchResponse {

   @SerializedName("csn")
   @Expose
   public String csn;
   /**
    * Maps the snake_case JSON key onto a camelCase field.
    */
   @SerializedName("xsrf_token")
   @Expose
   public String xsrfToken;
   @SerializedName("playerResponse")
   @Expose
   public PlayerResponseData playerResponse;
   @SerializedName("response")
   @Expose
   public ResponseContents response;

   public class AccessibilityLabel {
      @SerializedName("label")
      @Expose
      public String label;
   }
   public class AccessibilityData {
      @SerializedName("accessibilityData")
      @Expose
      public AccessibilityLabel accessibilityData;
   }
   public class ToggledText {
      @SerializedName("accessibility")
      @Expose
      public AccessibilityData accessibility;
      @SerializedName("simpleText")
      @Expose
      public String simpleText;
   }
   public class ToggleButtonRenderer {
      /**
       * A primitive boolean, so a missing key reads as false, the same as not toggled.
       */
      @SerializedName("isToggled")
      @Expose
      public boolean isToggled;
      @SerializedName("toggledText")
      @Expose
      public ToggledText toggledText;
   }
   public class ToggleButtonWrapper {
      @SerializedName("toggleButtonRenderer")
      @Expose
      public ToggleButtonRenderer toggleButtonRenderer;
   }
   public class VideoActionsWrapper {
      @SerializedName("videoActions")
      @Expose
      public MenuWrapper videoActions;
   }
   /**
    * Both fields map independently; an item with only one of the keys leaves the other null, so
    * each has to be checked.
    */
   public class ResultItem {
      @SerializedName("videoPrimaryInfoRenderer")
      @Expose
      public VideoActionsWrapper videoPrimaryInfoRenderer;
      @SerializedName("itemSectionRenderer")
      @Expose
      public ItemSectionContinuations itemSectionRenderer;
   }
   public class ResultContents {
      @SerializedName("contents")
      @Expose
      public List<ResultItem> contents;
   }
   public class ResultsWrapper {
      @SerializedName("results")
      @Expose
      public ResultContents results;
   }
   public class ResponseContents {
      @SerializedName("contents")
      @Expose
      public TwoColumnWrapper contents;
   }

   public class ThumbnailUrl {
      @SerializedName("url")
      @Expose
      public String url;
   }
   /**
    * Holds the continuation string and its clickTrackingParams as received; neither is parsed
    * here.
    */
   public class ContinuationData {
      @SerializedName("continuation")
      @Expose
      public String continuation;
      @SerializedName("clickTrackingParams")
      @Expose
      public String clickTrackingParams;
   }
   public class NextContinuationWrapper {
      @SerializedName("nextContinuationData")
      @Expose
      public ContinuationData nextContinuationData;
   }
   public class ItemSectionContinuations {
      @SerializedName("continuations")
      @Expose
      public List<NextContinuationWrapper> continuations;
   }
   public class VideoDetails {
      @SerializedName("videoId")
      @Expose
      public String videoId;
      @SerializedName("title")
      @Expose
      public String title;
      /**
       * Kept as a string; a value such as "215" must be parsed, for example with Integer.parseInt,
       * to get 215 seconds.
       */
      @SerializedName("lengthSeconds")
      @Expose
      public String lengthSeconds;
      @SerializedName("shortDescription")
      @Expose
      public String shortDescription;
      @SerializedName("thumbnail")
      @Expose
      public ThumbnailList thumbnail;
      /**
       * Also a string, so any arithmetic needs parsing first, and a missing key leaves it null.
       */
      @SerializedName("viewCount")
      @Expose
      public String viewCount;
      @SerializedName("author")
      @Expose
      public String author;
   }
   public class ThumbnailList {
      @SerializedName("thumbnails")
      @Expose
      public List<ThumbnailUrl> thumbnails;
   }
   public class PlayerResponseData {
      @SerializedName("videoDetails")
      @Expose
      public VideoDetails videoDetails;
      @SerializedName("playabilityStatus")
      @Expose
      public PlayabilityStatus playabilityStatus;
      @SerializedName("streamingData")
      @Expose
      public StreamingData streamingData;
   }
   public class PlayabilityStatus {
      @SerializedName("status")
      @Expose
      public String status;
      @SerializedName("reason")
      @Expose
      public String reason;
   }
   public class StreamingData {
      @SerializedName("formats")
      @Expose
      public List<StreamFormat> formats;
      @SerializedName("adaptiveFormats")
      @Expose
      public List<StreamFormat> adaptiveFormats;
   }
   public class StreamFormat {
      @SerializedName("itag")
      @Expose
      public int itag;
      @SerializedName("url")
      @Expose
      public String url;
      @SerializedName("mimeType")
      @Expose
      public String mimeType;
   }
   public class MenuRenderer {
      /**
       * Every button is parsed as a toggle-button wrapper; an entry without the
       * "toggleButtonRenderer" key gets a null toggleButtonRenderer.
       */
      @SerializedName("topLevelButtons")
      @Expose
      public List<ToggleButtonWrapper> topLevelButtons;
   }
   public class MenuWrapper {
      @SerializedName("menuRenderer")
      @Expose
      public MenuRenderer menuRenderer;
   }
   /**
    * Together with ResultsWrapper, this gives the doubly nested path
    * twoColumnWatchNextResults.results.results.contents.
    */
   public class TwoColumnResults {
      @SerializedName("results")
      @Expose
      public ResultsWrapper results;
   }
   public class TwoColumnWrapper {
      @SerializedName("twoColumnWatchNextResults")
      @Expose
      public TwoColumnResults twoColumnWatchNextResults;
   }
}
