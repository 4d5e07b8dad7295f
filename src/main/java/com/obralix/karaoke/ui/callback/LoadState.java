/*
 * Three load modes. The constructor ignores its number, so the value is not stored.
 */
package com.obralix.karaoke.ui.callback;

public enum LoadState {
    INIT(0),
    REFRESH(1),
    LOADMORE(2);

    LoadState(int value) {
    }
}
