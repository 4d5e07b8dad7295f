/*
 * Entity holding a video id and a date under an optional Long key; a null id means no row key has
 * been assigned yet.
 */
package com.obralix.karaoke.data.beans.model;

import java.util.Date;

public class MyRecord {
    private Long id;
    String videoId;
    private java.util.Date date;

    public MyRecord(String videoId, Date date) {
        this.videoId = videoId;
        this.date = date;
    }

    public MyRecord(Long id, String videoId, Date date) {
        this.id = id;
        this.videoId = videoId;
        this.date = date;
    }

    public MyRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Converts a Date to epoch milliseconds for storage and back again; null passes through
     * unchanged both ways, so an unset date stays a null column.
     */
    public static class DateConverter {

        public Date convertToEntityProperty(Long databaseValue) {
            // Example: 0L becomes the Date at the Unix epoch, and getTime on that Date gives 0L
            // back.
            return databaseValue == null ? null : new Date(databaseValue);
        }

        public Long convertToDatabaseValue(Date entityProperty) {
            return entityProperty == null ? null : entityProperty.getTime();
        }
    }
}
