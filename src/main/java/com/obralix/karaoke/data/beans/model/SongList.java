/*
 * Pairs a page of songs with the paging token that came with it.
 */
package com.obralix.karaoke.data.beans.model;

import java.util.List;

public class SongList {
    public String pageToken;
    public List<Song> songs;
}
