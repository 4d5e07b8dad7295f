// Stand-in for the maker's utility library com.utility.DebugLog, written from this app's callers.
package com.utility;

import android.util.Log;

/**
 * Logs under the tag "DebugLog" with the calling class and method in front of the message.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void loge(Object message) {
        if (message instanceof Throwable) {
            Log.e(TAG, caller(), (Throwable) message);
        } else {
            Log.e(TAG, caller() + " " + message);
        }
    }

    public static void logd(Object message) {
        Log.d(TAG, caller() + " " + message);
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 2) {
            StackTraceElement element = stack[2];
            String className = element.getClassName();
            return className.substring(className.lastIndexOf('.') + 1) + "." + element.getMethodName()
                    + ":" + element.getLineNumber();
        }
        return "";
    }
}
