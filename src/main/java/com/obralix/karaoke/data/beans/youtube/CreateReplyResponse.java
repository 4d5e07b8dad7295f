/*
 * Gson model of the reply to posting a reply. data.actions is a list; each
 * createCommentReplyAction.contents.commentRenderer describes the new reply's author, avatar, text
 * runs, published time and id. Unlike CreateCommentResponse, there is no comment-thread wrapper
 * between contents and the renderer. The renderer's actionButtons lead through the same chain of
 * wrappers to a createReplyParams string. A top-level code string sits next to data. Missing keys
 * leave fields null at every level.
 */
package com.obralix.karaoke.data.beans.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateReplyResponse {

   @SerializedName("data")
   @Expose
   public ActionsData data;
   /**
    * Read independently of data; either one can be null when its key is missing.
    */
   @SerializedName("code")
   @Expose
   public String code;

   public class AuthorText {
      @SerializedName("simpleText")
      @Expose
      public String simpleText;
   }
   public class AuthorThumbnails {
      @SerializedName("thumbnails")
      @Expose
      public List<ThumbnailUrl> thumbnails;
   }
   public class ThumbnailUrl {
      @SerializedName("url")
      @Expose
      public String url;
   }
   /**
    * TextRuns and ContentRuns are both lists of TextValue. Here contentText uses ContentRuns and
    * publishedTimeText uses TextRuns.
    */
   public class TextRuns {
      @SerializedName("runs")
      @Expose
      public List<TextValue> runs;
   }
   public class TextValue {
      @SerializedName("text")
      @Expose
      public String text;
   }
   public class ContentRuns {
      @SerializedName("runs")
      @Expose
      public List<TextValue> runs;
   }
   public class ReplyParams {
      @SerializedName("createReplyParams")
      @Expose
      public String createReplyParams;
   }
   public class ReplyCommand {
      @SerializedName("clickTrackingParams")
      @Expose
      public String clickTrackingParams;
      @SerializedName("createCommentReplyEndpoint")
      @Expose
      public ReplyParams createCommentReplyEndpoint;
   }
   /**
    * Holds the serviceEndpoint of the dialog's reply button; the parallel class in
    * CreateCommentResponse is ReplyServiceEndpoint.
    */
   public class ReplyServiceWrapper {
      @SerializedName("serviceEndpoint")
      @Expose
      public ReplyCommand serviceEndpoint;
   }
   /**
    * ReplyServiceButton and ReplyNavigationButton both map the key "buttonRenderer" but hold
    * different contents: a service endpoint with params in the first, a navigation endpoint that
    * opens the dialog in the second.
    */
   public class ReplyServiceButton {
      @SerializedName("buttonRenderer")
      @Expose
      public ReplyServiceWrapper buttonRenderer;
   }
   public class ReplyNavigationEndpoint {
      @SerializedName("navigationEndpoint")
      @Expose
      public ReplyDialogCommand navigationEndpoint;
   }
   public class ReplyNavigationButton {
      @SerializedName("buttonRenderer")
      @Expose
      public ReplyNavigationEndpoint buttonRenderer;
   }
   public class ReplyDialogRenderer {
      @SerializedName("replyButton")
      @Expose
      public ReplyServiceButton replyButton;
   }
   public class ReplyActionButton {
      @SerializedName("replyButton")
      @Expose
      public ReplyNavigationButton replyButton;
   }
   public class ActionButtonsWrapper {
      @SerializedName("commentActionButtonsRenderer")
      @Expose
      public ReplyActionButton commentActionButtonsRenderer;
   }
   public class CommentRenderer {
      @SerializedName("authorText")
      @Expose
      public AuthorText authorText;
      @SerializedName("authorThumbnail")
      @Expose
      public AuthorThumbnails authorThumbnail;
      @SerializedName("contentText")
      @Expose
      public ContentRuns contentText;
      @SerializedName("publishedTimeText")
      @Expose
      public TextRuns publishedTimeText;
      @SerializedName("commentId")
      @Expose
      public String commentId;
      /**
       * Entry point of the reply-button chain: commentActionButtonsRenderer, replyButton,
       * buttonRenderer, navigationEndpoint, createCommentReplyDialogEndpoint, dialog,
       * commentReplyDialogRenderer, replyButton, buttonRenderer, serviceEndpoint,
       * createCommentReplyEndpoint, createReplyParams.
       */
      @SerializedName("actionButtons")
      @Expose
      public ActionButtonsWrapper actionButtons;
   }
   public class CommentWrapper {
      @SerializedName("commentRenderer")
      @Expose
      public CommentRenderer commentRenderer;
   }
   /**
    * contents wraps the comment renderer directly, not through a thread renderer.
    */
   public class ContentsWrapper {
      @SerializedName("contents")
      @Expose
      public CommentWrapper contents;
   }
   public class ReplyDialogEndpoint {
      @SerializedName("dialog")
      @Expose
      public ReplyDialogWrapper dialog;
   }
   public class ReplyDialogWrapper {
      @SerializedName("commentReplyDialogRenderer")
      @Expose
      public ReplyDialogRenderer commentReplyDialogRenderer;
   }
   public class ReplyDialogCommand {
      @SerializedName("createCommentReplyDialogEndpoint")
      @Expose
      public ReplyDialogEndpoint createCommentReplyDialogEndpoint;
   }
   public class CreateReplyAction {
      @SerializedName("createCommentReplyAction")
      @Expose
      public ContentsWrapper createCommentReplyAction;
   }
   /**
    * May be null or empty when the key is missing, so it has to be checked before an element is
    * taken.
    */
   public class ActionsData {
      @SerializedName("actions")
      @Expose
      public List<CreateReplyAction> actions;
   }
}
