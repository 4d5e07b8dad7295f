// Stand-in for FlexibleAdapter 5.1.0 utils.Log, written from this app's callers.
package eu.davidea.flexibleadapter.utils;

/**
 * The adapter's logger: messages below the set level are dropped (SUPPRESS drops all).
 */
public class Log {

    public interface Level {
        int VERBOSE = 2, DEBUG = 3, INFO = 4, WARN = 5, ERROR = 6, SUPPRESS = 10;
    }

    public static String customTag = "FlexibleAdapter";
    private static int level = Level.SUPPRESS;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void useTag(String tag) {
        customTag = tag;
    }

    public static boolean isVerboseEnabled() {
        return level <= Level.VERBOSE;
    }

    public static boolean isDebugEnabled() {
        return level <= Level.DEBUG;
    }

    public static void v(String msg, Object... args) {
        if (isVerboseEnabled()) android.util.Log.v(customTag, formatMessage(msg, args));
    }

    public static void d(String msg, Object... args) {
        if (isDebugEnabled()) android.util.Log.d(customTag, formatMessage(msg, args));
    }

    public static void i(String msg, Object... args) {
        if (level <= Level.INFO) android.util.Log.i(customTag, formatMessage(msg, args));
    }

    public static void w(String msg, Object... args) {
        if (level <= Level.WARN) android.util.Log.w(customTag, formatMessage(msg, args));
    }

    public static void e(String msg, Object... args) {
        if (level <= Level.ERROR) android.util.Log.e(customTag, formatMessage(msg, args));
    }

    /**
     * Formats with the arguments when the message has placeholders, otherwise appends them.
     */
    static String formatMessage(String msg, Object... args) {
        if (args == null || args.length == 0) return msg;
        if (msg != null && msg.contains("%")) return String.format(msg, args);
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) sb.append(' ').append(arg);
        return sb.toString();
    }
}
