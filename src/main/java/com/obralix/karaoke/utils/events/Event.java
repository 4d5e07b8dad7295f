/*
 * Pairs an event type with an untyped varargs payload; both fields are final.
 */
package com.obralix.karaoke.utils.events;

public class Event {
    public final EventType type;
    public final Object[] data;

    public Event(EventType type, Object... data) {
        this.type = type;
        this.data = data;
    }
}
