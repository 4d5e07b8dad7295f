/*
 * Strips characters that a file name cannot hold from each edit, and leaves the edit unchanged
 * when nothing is stripped.
 */
package com.obralix.karaoke.ui.custom;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops characters a file name cannot hold: / \ : * ? " < > | and control characters.
 */
public class FilenameInputFilter implements InputFilter {

    private static final String RESERVED = "/\\:*?\"<>|";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Created only at the first rejected character, holding the allowed characters before it.
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = RESERVED.indexOf(c) < 0 && !Character.isISOControl(c);
            if (!allowed && kept == null) {
                // For "a/b", the slash at index 1 starts the builder with "a", and "b" is then
                // appended, giving "ab".
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (allowed && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input as typed
        return kept;
    }
}
