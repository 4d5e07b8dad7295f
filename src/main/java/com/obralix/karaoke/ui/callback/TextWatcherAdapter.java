/*
 * Base class for text listeners: extend it and override only the TextWatcher callback you need,
 * since being abstract it is always subclassed.
 */
package com.obralix.karaoke.ui.callback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * All three watcher callbacks are left empty, so a subclass overrides only the ones it needs.
 */
public abstract class TextWatcherAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
