/*
 * Search entry with a name, a date and an optional Long key. The name and date are public fields
 * with no setters, while the key has both a getter and a setter.
 */
package com.obralix.karaoke.data.beans.model;

import java.util.Date;

public class SearchHistory {
    private Long id;
    public String name;
    public java.util.Date date;

    public SearchHistory(String name, Date date) {
        this.name = name;
        this.date = date;
    }

    public SearchHistory() {
    }

    public SearchHistory(Long id, String name, Date date) {
        this.id = id;
        this.name = name;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

}
