package com.obralix.karaoke.data.beans.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Song data model that can be passed between Android components as a Parcelable.
 */
public class Song implements Parcelable{
    /**
     * Rebuilds a Song from a Parcel through the protected constructor, which must read fields in
     * the order writeToParcel writes them.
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
    public Long songId;
    public String videoId;
    public long fileSize = 0;
    public long lastModified = 0;
    public long durationMs = 0;
    public String title;
    public String artist;
    public String thumbnailUrl;
    public String shareUrl;

    /**
     * These fields and token are never parcelled, so a Song read back from a Parcel keeps their
     * initial values.
     */
    public String channel = null;
    public String description = null;
    public String category = null;
    public String country = null;
    public String tag = null;
    public String rating = null;
    public int quality = 0;
    public boolean favorite = false;
    public int width = 0;
    public int height = 0;
    public String token = "!mJulm7pCxSxzUKsXrPhEga7yLzTe4DECAAAAOlIAAAAJmQHmQsI1tKDqY8W3UPVZOSpr6jUreIC_zyvuccXJw0PbMIRkICO6wY7HiGyMYN63LhlUqhllis0Uu__mXeWU0DKbcm8uXhpePnvD2TPsoJU_sXTEkXycigAFlz8dHX9O_5AZAH2hEhLLYmG64ddVSi0JBUEW9Xxq48oDMlk4hvEvh7BjIMHsokUnV6EbmQhiyfVZLtsFrtn5fd40jPDCK-Btx5h2Sokgh9E6HRQWGUHP6b8ymwgW1scqkfXE-0P4Xs2cuN0HMLPF1DBEpmSJw1VMARH78WIp1zeoGd4qW2qoWY5JrD2_67PjrakOfrd6PdGJJWtGp9dT4vbwakwPV3Hl_bYLNOul8HPEQ_jTLEMTTT10Wlei7wwacxKLlHZAbVMMbD15LsYpHaNCbr8Oz4rWUTUPB4SmFXMYNdXugPZ9PgAiW76maU6yLsI0gRKAIFaV3t0X35v-ezpziwIBYkAnNiHeqHB8pqukEn5cjMlC77LUo7nTxugBJKPKrbbmDvjYNi0-H5_5GHHuFmVRQnTRy8RAAENbwWMKH7lvgmmTfqs6UTwY1suW7LBduNe6ijZkczhlBBOfn-FCtYKenN5qXfDuatoQaHcusEuNwd00v9Es3vIbzjHyFo2tqvD2-8w_b8k3uDkx";

    public String album;
    public String genre;
    public String language;
    public String lyrics;

    /**
     * Reads must follow writeToParcel exactly in order and type. Adding, removing or reordering a
     * field on one side only shifts every later read.
     */
    protected Song(Parcel in) {
        // A leading byte of 0 marks a null songId, and then no long follows. Any other byte means
        // a long comes next.
        if (in.readByte() == 0) {
            songId = null;
        } else {
            songId = in.readLong();
        }
        videoId = in.readString();
        fileSize = in.readLong();
        lastModified = in.readLong();
        durationMs = in.readLong();
        title = in.readString();
        artist = in.readString();
        thumbnailUrl = in.readString();
        shareUrl = in.readString();
        quality = in.readInt();
        // A boolean is carried as one byte, and any non-zero value reads as true.
        favorite = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        album = in.readString();
        genre = in.readString();
        language = in.readString();
        lyrics = in.readString();
    }

    public Song() {
    }

    /**
     * Leaves quality, favorite and the unparcelled fields at their initial values.
     */
    public Song(Long songId, String videoId, long fileSize, long lastModified, long durationMs, String title, String artist, String thumbnailUrl, String shareUrl, int width, int height, String album, String genre, String language, String lyrics) {
        this.songId = songId;
        this.videoId = videoId;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
        this.durationMs = durationMs;
        this.title = title;
        this.artist = artist;
        this.thumbnailUrl = thumbnailUrl;
        this.shareUrl = shareUrl;
        this.width = width;
        this.height = height;
        this.album = album;
        this.genre = genre;
        this.language = language;
        this.lyrics = lyrics;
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

    public long getFileSize() {
        return fileSize;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getAlbum() {
        return album;
    }

    public String getGenre() {
        return genre;
    }

    public String getLanguage() {
        return language;
    }

    public String getLyrics() {
        return lyrics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Song) {
            Song el = (Song) obj;
            if ((el.videoId != null && el.videoId.equals(videoId)) || (el.shareUrl != null && el.shareUrl.equals(shareUrl))) {
                return true;
            } else return false;
        }

        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (songId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(songId);
        }
        dest.writeString(videoId);
        dest.writeLong(fileSize);
        dest.writeLong(lastModified);
        dest.writeLong(durationMs);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(thumbnailUrl);
        dest.writeString(shareUrl);
        dest.writeInt(quality);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(album);
        dest.writeString(genre);
        dest.writeString(language);
        dest.writeString(lyrics);
    }
}
