/*
 * Callback carrying one needShow flag: the comments presenter shows view-all on true and enables
 * list scrolling on false.
 */
package com.obralix.karaoke.ui.comment;

public interface NeedShowListener {
    void onNeedShow(boolean needShow);
}
