/*
 * A checked exception that carries only a message string.
 */
package com.obralix.karaoke.utils.ytextractor;

public class ExtractorException extends Exception {

    public ExtractorException(String msg) {
        super(msg);
    }
}
