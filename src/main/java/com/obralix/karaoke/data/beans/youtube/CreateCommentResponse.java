/*
 * Gson model of the reply to posting a top-level comment. data.actions is a list; in each element,
 * createCommentAction.contents.commentThreadRenderer.comment.commentRenderer describes the new
 * comment's author, avatar, text runs, published time and id. The renderer's actionButtons lead
 * through a long chain of wrappers to a createReplyParams string used to answer that comment. The
 * chain runs commentActionButtonsRenderer, replyButton, buttonRenderer, navigationEndpoint,
 * createCommentReplyDialogEndpoint, dialog, commentReplyDialogRenderer, replyButton,
 * buttonRenderer, serviceEndpoint, createCommentReplyEndpoint. Missing keys leave fields null, so
 * every link must be checked.
 */
package com.obralix.karaoke.data.beans.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateCommentResponse {

   @SerializedName("data")
   @Expose
   public ActionsData data;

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
   public class TextRun {
      @SerializedName("text")
      @Expose
      public String text;
   }
   /**
    * TextRuns and ContentText have the same shape, a list of TextRun, and differ only in where
    * they are used.
    */
   public class TextRuns {
      @SerializedName("runs")
      @Expose
      public List<TextRun> runs;
   }
   public class ContentText {
      @SerializedName("runs")
      @Expose
      public List<TextRun> runs;
   }
   /**
    * End of the reply-button chain. The string is kept as received and not interpreted here.
    */
   public class ReplyParams {
      @SerializedName("createReplyParams")
      @Expose
      public String createReplyParams;
   }
   /**
    * Pairs the reply params with the clickTrackingParams sent from the same JSON object.
    */
   public class ReplyCommand {
      @SerializedName("clickTrackingParams")
      @Expose
      public String clickTrackingParams;
      @SerializedName("createCommentReplyEndpoint")
      @Expose
      public ReplyParams createCommentReplyEndpoint;
   }
   /**
    * ReplyServiceButton and ReplyNavigationButton both map the key "buttonRenderer". The outer
    * reply button holds a navigationEndpoint that opens the dialog; the dialog's own reply button
    * holds the serviceEndpoint with the params.
    */
   public class ReplyServiceButton {
      @SerializedName("buttonRenderer")
      @Expose
      public ReplyServiceEndpoint buttonRenderer;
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
   public class ReplyDialogEndpoint {
      @SerializedName("dialog")
      @Expose
      public ReplyDialogWrapper dialog;
   }
   public class ReplyDialogCommand {
      @SerializedName("createCommentReplyDialogEndpoint")
      @Expose
      public ReplyDialogEndpoint createCommentReplyDialogEndpoint;
   }
   public class ReplyServiceEndpoint {
      @SerializedName("serviceEndpoint")
      @Expose
      public ReplyCommand serviceEndpoint;
   }
   public class ReplyDialogWrapper {
      @SerializedName("commentReplyDialogRenderer")
      @Expose
      public ReplyDialogRenderer commentReplyDialogRenderer;
   }
   public class ReplyActionButtons {
      @SerializedName("replyButton")
      @Expose
      public ReplyNavigationButton replyButton;
   }
   public class ActionButtonsWrapper {
      @SerializedName("commentActionButtonsRenderer")
      @Expose
      public ReplyActionButtons commentActionButtonsRenderer;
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
      public ContentText contentText;
      @SerializedName("publishedTimeText")
      @Expose
      public TextRuns publishedTimeText;
      @SerializedName("commentId")
      @Expose
      public String commentId;
      /**
       * Entry point of the reply-button chain for the newly created comment.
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
   public class CommentThreadRenderer {
      @SerializedName("comment")
      @Expose
      public CommentWrapper comment;
   }
   public class CommentThreadWrapper {
      @SerializedName("commentThreadRenderer")
      @Expose
      public CommentThreadRenderer commentThreadRenderer;
   }
   /**
    * Here contents is a single thread object, not a list.
    */
   public class ContentsWrapper {
      @SerializedName("contents")
      @Expose
      public CommentThreadWrapper contents;
   }
   public class CreateCommentAction {
      @SerializedName("createCommentAction")
      @Expose
      public ContentsWrapper createCommentAction;
   }
   /**
    * A reader of the new comment has to take an element from this list, and it may be null or
    * empty if the key is missing.
    */
   public class ActionsData {
      @SerializedName("actions")
      @Expose
      public List<CreateCommentAction> actions;
   }
}
