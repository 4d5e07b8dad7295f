/*
 * A plain mutable holder of a comment's display fields plus the tokens read from its page. All
 * fields are public. Any field left unset stays null, and replyCount stays zero.
 */
package com.obralix.karaoke.data.beans.model;

/**
 * One comment or reply of a video, as parsed from the comment pages, with the tokens a reply to it
 * needs.
 */
public class Comment {
    public String id;
    public String author;
    public String text;
    public String publishedTime;
    public String avatarUrl;
    /**
     * Defaults to zero if the parser never assigns it.
     */
    public int replyCount;

    /**
     * The page's xsrf token, sent as session_token.
     */
    public String xsrfToken;
    /**
     * The page's csn.
     */
    public String csn;
    /**
     * The createReplyParams of the comment's reply button.
     */
    public String createReplyParams;
    /**
     * The clickTrackingParams (itct) of the comment's reply button.
     */
    public String replyItct;
    /**
     * The continuation of the comment's replies.
     */
    public String repliesToken;
    /**
     * The clickTrackingParams (itct) of the comment's replies.
     */
    public String repliesItct;
}
