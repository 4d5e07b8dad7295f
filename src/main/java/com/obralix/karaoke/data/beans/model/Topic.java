/*
 * Serializable topic holding a display name, an icon int and a topic id string, all as public
 * fields.
 */
package com.obralix.karaoke.data.beans.model;

import java.io.Serializable;

public class Topic implements Serializable {
    public String name;
    public int icon;
    public String topicId;

    public Topic(String name, int icon, String topicId) {
        this.name = name;
        this.icon = icon;
        this.topicId = topicId;
    }
}
