/*
 * Holds a search text and a paging token as a value object: the getters turn null fields into
 * empty strings, and equals and hashCode compare both fields through those getters.
 */
package com.obralix.karaoke.data.beans.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchQuery implements Serializable {

    @Expose
    @SerializedName("query")
    private String query;
    @Expose
    @SerializedName("nextPageToken")
    private String nextPageToken;

    public SearchQuery(String query, String nextPageToken) {
        this.query = query;
        this.nextPageToken = nextPageToken;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SearchQuery) {
            SearchQuery query = (SearchQuery) obj;
            return getNextPageToken().equals(query.getNextPageToken()) && getQuery().equals(query.getQuery());
        } else return false;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += getNextPageToken().hashCode();
        // Example: token "a" (hash 97) and query "b" (hash 98) give 97 * 31 + 98 = 3105.
        hash = hash * 31 + getQuery().hashCode();
        return hash;
    }

    public String getQuery() {
        // Replacing null here also makes the stored field non-null after the first read, including
        // a read made by equals or hashCode.
        if (query == null) {
            query = "";
        }
        return query;
    }

    public String getNextPageToken() {
        if (nextPageToken == null) {
            nextPageToken = "";
        }
        return nextPageToken;
    }
}
