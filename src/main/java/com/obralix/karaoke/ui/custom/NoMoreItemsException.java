/*
 * Unchecked exception for a paged load that has run out; either constructor sets the message.
 */
package com.obralix.karaoke.ui.custom;

/**
 * Signals that a paged load found no further items; screens show their no-result message for it.
 */
public class NoMoreItemsException extends RuntimeException {

    public NoMoreItemsException() {
        super("No more items");
    }

    public NoMoreItemsException(String message) {
        super(message);
    }
}
