/*
 * Gson model of a page of top-level comments.
 * response.continuationContents.itemSectionContinuation holds a list of comment threads and a
 * header. Each thread carries its comment's renderer (author, avatar, text runs, time, id,
 * replyCount and a reply-button chain ending in createReplyParams). A thread can also carry
 * replies.commentRepliesRenderer.continuations, whose nextContinuationData holds a continuation
 * string and tracking params. The header holds the count text and a comment box whose submit
 * button chain ends in createCommentParams. endpoint.urlEndpoint.url carries a URL alongside. Any
 * key missing from the JSON leaves its field null, or 0 for replyCount, so each link must be
 * checked before it is followed.
 */
package com.obralix.karaoke.data.beans.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NextResponse {

   @SerializedName("response")
   @Expose
   public ContinuationResponse response;
   @SerializedName("endpoint")
   @Expose
   public UrlEndpoint endpoint;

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
   public class TextRun {
      @SerializedName("text")
      @Expose
      public String text;
   }
   public class ContentText {
      @SerializedName("runs")
      @Expose
      public List<TextRun> runs;
   }
   /**
    * Holds the continuation string and its clickTrackingParams exactly as received; neither is
    * parsed here.
    */
   public class NextContinuationData {
      @SerializedName("continuation")
      @Expose
      public String continuation;
      @SerializedName("clickTrackingParams")
      @Expose
      public String clickTrackingParams;
   }
   public class CommentRenderer {
      @SerializedName("authorText")
      @Expose
      public AuthorText authorText;
      @SerializedName("authorThumbnail")
      @Expose
      public AuthorThumbnail authorThumbnail;
      @SerializedName("contentText")
      @Expose
      public ContentText contentText;
      @SerializedName("publishedTimeText")
      @Expose
      public PublishedTimeText publishedTimeText;
      @SerializedName("commentId")
      @Expose
      public String commentId;
      /**
       * A primitive int, so it is 0 when the key is missing, which reads the same as a comment
       * with no replies.
       */
      @SerializedName("replyCount")
      @Expose
      public int replyCount;
      /**
       * Start of the reply-button chain: commentActionButtonsRenderer, replyButton,
       * buttonRenderer, navigationEndpoint, createCommentReplyDialogEndpoint, dialog,
       * commentReplyDialogRenderer, replyButton, buttonRenderer, serviceEndpoint,
       * createCommentReplyEndpoint, createReplyParams.
       */
      @SerializedName("actionButtons")
      @Expose
      public ActionButtons actionButtons;
   }
   public class ActionButtons {
      @SerializedName("commentActionButtonsRenderer")
      @Expose
      public ReplyButtonRenderer commentActionButtonsRenderer;
   }
   public class ReplyButtonRenderer {
      @SerializedName("replyButton")
      @Expose
      public ReplyNavigationButton replyButton;
   }
   /**
    * ReplyNavigationButton and ReplyServiceButton both map "buttonRenderer". The outer one holds a
    * navigationEndpoint that opens the dialog; the one inside the dialog holds the serviceEndpoint
    * with the params.
    */
   public class ReplyNavigationButton {
      @SerializedName("buttonRenderer")
      @Expose
      public ReplyNavigationEndpoint buttonRenderer;
   }
   public class ReplyNavigationEndpoint {
      @SerializedName("navigationEndpoint")
      @Expose
      public ReplyDialogCommand navigationEndpoint;
   }
   public class ReplyDialogCommand {
      @SerializedName("createCommentReplyDialogEndpoint")
      @Expose
      public ReplyDialogEndpoint createCommentReplyDialogEndpoint;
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
   public class ReplyDialogRenderer {
      @SerializedName("replyButton")
      @Expose
      public ReplyServiceButton replyButton;
   }
   public class ReplyServiceButton {
      @SerializedName("buttonRenderer")
      @Expose
      public ReplyServiceEndpoint buttonRenderer;
   }
   public class ReplyServiceEndpoint {
      @SerializedName("serviceEndpoint")
      @Expose
      public ReplyCommand serviceEndpoint;
   }
   public class ReplyCommand {
      @SerializedName("clickTrackingParams")
      @Expose
      public String clickTrackingParams;
      @SerializedName("createCommentReplyEndpoint")
      @Expose
      public ReplyParams createCommentReplyEndpoint;
   }
   public class ReplyParams {
      @SerializedName("createReplyParams")
      @Expose
      public String createReplyParams;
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
      /**
       * Stays null for a thread whose JSON has no "replies" key, so code that reads reply
       * continuations has to check it first.
       */
      @SerializedName("replies")
      @Expose
      public CommentRepliesWrapper replies;
   }
   /**
    * A list of wrappers, each of which may or may not carry nextContinuationData.
    */
   public class CommentRepliesContinuations {
      @SerializedName("continuations")
      @Expose
      public List<NextContinuationWrapper> continuations;
   }
   public class NextContinuationWrapper {
      @SerializedName("nextContinuationData")
      @Expose
      public NextContinuationData nextContinuationData;
   }
   public class CommentRepliesWrapper {
      @SerializedName("commentRepliesRenderer")
      @Expose
      public CommentRepliesContinuations commentRepliesRenderer;
   }
   public class CommentThreadWrapper {
      @SerializedName("commentThreadRenderer")
      @Expose
      public CommentThreadRenderer commentThreadRenderer;
   }
   /**
    * contents and header are mapped independently; either may be null when its key is missing.
    */
   public class ItemSectionContent {
      @SerializedName("contents")
      @Expose
      public List<CommentThreadWrapper> contents;
      @SerializedName("header")
      @Expose
      public CommentsHeaderWrapper header;
   }
   public class ContinuationContents {
      @SerializedName("itemSectionContinuation")
      @Expose
      public ItemSectionContent itemSectionContinuation;
   }
   public class PublishedTimeText {
      @SerializedName("runs")
      @Expose
      public List<TextRun> runs;
   }
   public class ContinuationResponse {
      @SerializedName("continuationContents")
      @Expose
      public ContinuationContents continuationContents;
   }
   public class UrlValue {
      @SerializedName("url")
      @Expose
      public String url;
   }
   public class UrlEndpoint {
      @SerializedName("urlEndpoint")
      @Expose
      public UrlValue urlEndpoint;
   }
   /**
    * End of the header's submit-button chain: commentsHeaderRenderer, createRenderer,
    * commentSimpleboxRenderer, submitButton, buttonRenderer, serviceEndpoint,
    * createCommentEndpoint, createCommentParams.
    */
   public class CreateCommentParams {
      @SerializedName("createCommentParams")
      @Expose
      public String createCommentParams;
   }
   public class CreateCommentCommand {
      @SerializedName("clickTrackingParams")
      @Expose
      public String clickTrackingParams;
      @SerializedName("createCommentEndpoint")
      @Expose
      public CreateCommentParams createCommentEndpoint;
   }
   /**
    * Bound to the "buttonRenderer" key through SubmitButtonWrapper, separately from the
    * reply-button classes of the same key name.
    */
   public class ButtonWrapper {
      @SerializedName("serviceEndpoint")
      @Expose
      public CreateCommentCommand serviceEndpoint;
   }
   public class SubmitButtonWrapper {
      @SerializedName("buttonRenderer")
      @Expose
      public ButtonWrapper buttonRenderer;
   }
   public class CommentSimplebox {
      @SerializedName("submitButton")
      @Expose
      public SubmitButtonWrapper submitButton;
   }
   public class CommentSimpleboxWrapper {
      @SerializedName("commentSimpleboxRenderer")
      @Expose
      public CommentSimplebox commentSimpleboxRenderer;
   }
   /**
    * The comment count arrives as text runs, not as a number, so it has to be parsed before use as
    * one.
    */
   public class CountText {
      @SerializedName("runs")
      @Expose
      public List<TextRun> runs;
   }
   public class CommentsHeaderRenderer {
      @SerializedName("countText")
      @Expose
      public CountText countText;
      /**
       * Despite the key name, this maps to the comment box wrapper that leads to the submit
       * button.
       */
      @SerializedName("createRenderer")
      @Expose
      public CommentSimpleboxWrapper createRenderer;
   }
   public class CommentsHeaderWrapper {
      @SerializedName("commentsHeaderRenderer")
      @Expose
      public CommentsHeaderRenderer commentsHeaderRenderer;
   }
}
