/*
 * Carries one video's identity, counts, titles and local file data, and moves it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, and the comment-related strings and token are never carried across, so a recreated Song
 * has their initial values. Equality rests on the video id or the md5, not on the database id.
 */
package com.obralix.karaoke.data.beans.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable{
    /**
     * Used by the Android framework to rebuild Song objects and arrays from a Parcel; the array it
     * makes holds only nulls.
     */
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
    /**
     * Boxed so it can be null; the parcel marks that case with a leading byte.
     */
    public Long songId;
    public String videoId;
    public long viewCount = 0;
    public long commentCount = 0;
    public long likeCount = 0;
    public String channelTitle;
    public String videoThumb;
    public String localPath;
    public String md5;

    /**
     * These six fields, like token below, are written by neither writeToParcel nor the Parcel
     * constructor.
     */
    public String commentsContinuation = null;
    public String commentsItct = null;
    public String csn = null;
    public String xsrfToken = null;
    public String createCommentParams = null;
    public String createCommentItct = null;
    public int fetched = 0;
    public boolean liked = false;
    public int state = 0;
    public int type = 0;
    /**
     * Stays at this initial value on every Song built from a Parcel, since it is never written to
     * the Parcel.
     */
    public String token = "!mJulm7pCxSxzUKsXrPhEga7yLzTe4DECAAAAOlIAAAAJmQHmQsI1tKDqY8W3UPVZOSpr6jUreIC_zyvuccXJw0PbMIRkICO6wY7HiGyMYN63LhlUqhllis0Uu__mXeWU0DKbcm8uXhpePnvD2TPsoJU_sXTEkXycigAFlz8dHX9O_5AZAH2hEhLLYmG64ddVSi0JBUEW9Xxq48oDMlk4hvEvh7BjIMHsokUnV6EbmQhiyfVZLtsFrtn5fd40jPDCK-Btx5h2Sokgh9E6HRQWGUHP6b8ymwgW1scqkfXE-0P4Xs2cuN0HMLPF1DBEpmSJw1VMARH78WIp1zeoGd4qW2qoWY5JrD2_67PjrakOfrd6PdGJJWtGp9dT4vbwakwPV3Hl_bYLNOul8HPEQ_jTLEMTTT10Wlei7wwacxKLlHZAbVMMbD15LsYpHaNCbr8Oz4rWUTUPB4SmFXMYNdXugPZ9PgAiW76maU6yLsI0gRKAIFaV3t0X35v-ezpziwIBYkAnNiHeqHB8pqukEn5cjMlC77LUo7nTxugBJKPKrbbmDvjYNi0-H5_5GHHuFmVRQnTRy8RAAENbwWMKH7lvgmmTfqs6UTwY1suW7LBduNe6ijZkczhlBBOfn-FCtYKenN5qXfDuatoQaHcusEuNwd00v9Es3vIbzjHyFo2tqvD2-8w_b8k3uDkx";

    public String pathImageVideo;
    public String videoTitle;
    public String videoDescript;
    public String duration;

    protected Song(Parcel in) {
        // A 0 byte means writeToParcel saw a null songId and wrote no long after it; any other
        // value means a long follows.
        if (in.readByte() == 0) {
            songId = null;
        } else {
            songId = in.readLong();
        }
        // Each read must match the type and position of the matching write in writeToParcel;
        // moving one line here without the other shifts every following value.
        videoId = in.readString();
        viewCount = in.readLong();
        commentCount = in.readLong();
        likeCount = in.readLong();
        channelTitle = in.readString();
        videoThumb = in.readString();
        localPath = in.readString();
        md5 = in.readString();
        fetched = in.readInt();
        // Any nonzero byte is read as true, matching the 1 written for a liked song.
        liked = in.readByte() != 0;
        state = in.readInt();
        type = in.readInt();
        pathImageVideo = in.readString();
        videoTitle = in.readString();
        videoDescript = in.readString();
        duration = in.readString();
    }

    public Song() {
    }

    /**
     * Leaves fetched, liked and the unparcelled fields at their initial values.
     */
    public Song(Long songId, String videoId, long viewCount, long commentCount, long likeCount, String channelTitle, String videoThumb, String localPath, String md5, int state, int type, String pathImageVideo, String videoTitle, String videoDescript, String duration) {
        this.songId = songId;
        this.videoId = videoId;
        this.viewCount = viewCount;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.channelTitle = channelTitle;
        this.videoThumb = videoThumb;
        this.localPath = localPath;
        this.md5 = md5;
        this.state = state;
        this.type = type;
        this.pathImageVideo = pathImageVideo;
        this.videoTitle = videoTitle;
        this.videoDescript = videoDescript;
        this.duration = duration;
    }

    public Long getSongId() {
        return songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public String getVideoId() {
        return videoId;
    }

    public long getViewCount() {
        return viewCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getPathImageVideo() {
        return pathImageVideo;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoDescript() {
        return videoDescript;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Song) {
            Song el = (Song) obj;
            // Two songs are equal when the other's videoId is non-null and matches this one's, or
            // failing that when its md5 is non-null and matches. Example: songs with different
            // videoIds but the same md5 compare equal, while two songs whose videoId and md5 are
            // both null do not.
            if ((el.videoId != null && el.videoId.equals(videoId)) || (el.md5 != null && el.md5.equals(md5))) {
                return true;
            } else return false;
        }

        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte lets the reader tell a null songId apart, since writeLong cannot take
        // null.
        if (songId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(songId);
        }
        dest.writeString(videoId);
        dest.writeLong(viewCount);
        dest.writeLong(commentCount);
        dest.writeLong(likeCount);
        dest.writeString(channelTitle);
        dest.writeString(videoThumb);
        dest.writeString(localPath);
        dest.writeString(md5);
        dest.writeInt(fetched);
        // liked goes out as a single byte, 1 or 0.
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeInt(state);
        dest.writeInt(type);
        dest.writeString(pathImageVideo);
        dest.writeString(videoTitle);
        dest.writeString(videoDescript);
        dest.writeString(duration);
    }
}
