/*
 * Gson model of a page of comment replies. The replies sit at
 * response.continuationContents.commentRepliesContinuation.contents, and each holds a
 * commentRenderer with the author's name, avatar thumbnail list, content runs, published-time runs
 * and comment id. endpoint.urlEndpoint.url carries a URL alongside the response. Any key missing
 * from the JSON leaves its field null, so each step of these chains has to be null-checked before
 * it is read further.
 */
package com.obralix.karaoke.data.beans.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentRepliesResponse {

   @SerializedName("response")
   @Expose
   public ResponseWrapper response;
   @SerializedName("endpoint")
   @Expose
   public UrlEndpointWrapper endpoint;

   public class AuthorText {
      @SerializedName("simpleText")
      @Expose
      public String simpleText;
   }

   public class AuthorThumbnail {
      @SerializedName("thumbnails")
      @Expose
      public List<ThumbnailUrl> thumbnails;
   }
   public class ThumbnailUrl {
      @SerializedName("url")
      @Expose
      public String url;
   }
   public class ContentRuns {
      @SerializedName("runs")
      @Expose
      public List<TextValue> runs;
   }
   public class UrlData {
      @SerializedName("url")
      @Expose
      public String url;
   }
   public class TextValue {
      @SerializedName("text")
      @Expose
      public String text;
   }
   public class TextRuns {
      @SerializedName("runs")
      @Expose
      public List<TextValue> runs;
   }
   /**
    * Unlike the comment renderer in NextResponse, this one has no replyCount and no action
    * buttons, so replies cannot be answered from this model.
    */
   public class CommentRenderer {
      @SerializedName("authorText")
      @Expose
      public AuthorText authorText;
      @SerializedName("authorThumbnail")
      @Expose
      public AuthorThumbnail authorThumbnail;
      @SerializedName("contentText")
      @Expose
      public TextRuns contentText;
      @SerializedName("publishedTimeText")
      @Expose
      public ContentRuns publishedTimeText;
      @SerializedName("commentId")
      @Expose
      public String commentId;
   }
   public class CommentItem {
      @SerializedName("commentRenderer")
      @Expose
      public CommentRenderer commentRenderer;
   }
   public class CommentContents {
      @SerializedName("contents")
      @Expose
      public List<CommentItem> contents;
   }
   public class ContinuationContents {
      @SerializedName("commentRepliesContinuation")
      @Expose
      public CommentContents commentRepliesContinuation;
   }
   public class ResponseWrapper {
      @SerializedName("continuationContents")
      @Expose
      public ContinuationContents continuationContents;
   }
   public class UrlEndpointWrapper {
      @SerializedName("urlEndpoint")
      @Expose
      public UrlData urlEndpoint;
   }
}
