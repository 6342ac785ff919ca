package com.plugins.lib.base;

/**
 * The library's log, over android.util.Log under one tag.
 */
public class Log {
    public static final String TAG = "PluginsLib";

    /** Debug logging is on when Android allows it for the library's tag. */
    public static boolean isLoggable() {
        // Android's default level for a tag is INFO, so this is false until the tag's level is set
        // to DEBUG.
        return android.util.Log.isLoggable(TAG, android.util.Log.DEBUG);
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into "null".
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    /**
     * Two String arguments pick i(tag, message), not this one. Here each part is followed by a
     * space and the end is trimmed: i("a", 1) logs "a 1".
     */
    public static void i(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part).append(' ');
        }
        android.util.Log.i(TAG, message.toString().trim());
    }
}
