// Stand-in for FlexibleAdapter 5.1.0 Payload, written from this app's callers.
package eu.davidea.flexibleadapter;

/**
 * Payloads the adapter passes with its change notifications.
 */
public enum Payload {
    /**
     * Has only four constants; the library's Payload defines more.
     */
    NO_MORE_LOAD, REM_SUB_ITEM, EXPANDED, COLLAPSED
}
