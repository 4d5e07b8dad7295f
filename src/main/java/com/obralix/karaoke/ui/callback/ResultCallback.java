/*
 * One-method callback that receives a boxed Boolean result.
 */
package com.obralix.karaoke.ui.callback;

public interface ResultCallback {
    void OnResult(Boolean result);
}
