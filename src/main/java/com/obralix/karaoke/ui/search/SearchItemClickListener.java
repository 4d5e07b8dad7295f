/*
 * Callback that receives the keyword a user picks from a search list.
 */
package com.obralix.karaoke.ui.search;

public interface SearchItemClickListener {
    void onItemClick(String keyword);
}
