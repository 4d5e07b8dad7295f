/*
 * Serializable video record carrying titles, paths, an upload account, a thumbnail, counts, a like
 * flag and an md5 string. Most of these are public fields with plain getters beside them. The full
 * constructor fills every field except isLike and mRefreshed, which keep their defaults of null
 * and 0. The fixed serialVersionUID keeps previously serialized instances readable across
 * compatible class changes.
 */
package com.obralix.karaoke.data.beans.model;

import java.io.Serializable;

public class VideoItem implements Serializable{

    /**
     * Changing this value makes previously serialized VideoItem objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID= 42L;
    private Long id;
    public String title;
    public String describe;
    public String path;
    public String pathImageVideo;
    public int type = 0;
    public int state = 0;
    /**
     * Starts as null; only the full constructor or a direct field write sets it.
     */
    public String ytId = null;
    public String accountUpload;
    public String thumbnailUrl;
    public String titleVideo;
    public String duration;
    public long viewCount = 0;
    /**
     * Boxed so that it can be null when never set, apart from true or false; callers must check
     * for null before unboxing.
     */
    public Boolean isLike = null;
    public String md5;
    public long likeCount = 0;
    public long commentCount = 0;

    public VideoItem() {
    }

    public VideoItem(Long id, String title, String describe, String path, String pathImageVideo, int type, int state, String ytId, String accountUpload, String thumbnailUrl, String titleVideo, String duration, long viewCount, String md5, long likeCount, long commentCount) {
        this.id = id;
        this.title = title;
        this.describe = describe;
        this.path = path;
        this.pathImageVideo = pathImageVideo;
        this.type = type;
        this.state = state;
        this.ytId = ytId;
        this.accountUpload = accountUpload;
        this.thumbnailUrl = thumbnailUrl;
        this.titleVideo = titleVideo;
        this.duration = duration;
        this.viewCount = viewCount;
        this.md5 = md5;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
    }

    public Long getId() {
        return id;
    }

    /**
     * Takes a primitive long, so this setter can set a key but never clear it back to null; only
     * the full constructor can pass a null id.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public String getYtId() {
        return ytId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitleVideo() {
        return titleVideo;
    }

    public String getDuration() {
        return duration;
    }

    public String getPathImageVideo() {
        return pathImageVideo;
    }

    public int getState() {
        return state;
    }

    /**
     * Public counter that starts at 0; no method in this class reads or writes it.
     */
    public int mRefreshed = 0;


    public String getMd5() {
        return md5;
    }

    public String getAccountUpload() {
        return accountUpload;
    }

    public long getViewCount() {
        return viewCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getCommentCount() {
        return commentCount;
    }
}
