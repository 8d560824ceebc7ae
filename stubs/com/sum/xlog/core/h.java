// Stand-in for the outside logger (no registry serves it): hands each line on to android.util.Log,
// formatting with String.format. Only the members the app calls.
package com.sum.xlog.core;

import android.util.Log;

public class h {

    private static boolean enabled;

    /** Starts the logger with a configuration built by j. */
    public static void a(j config) {
        enabled = config.enabled;
    }

    /** Debug line. */
    public static void a(String tag, String format, Object... args) {
        if (enabled) {
            Log.d(tag, String.format(format, args));
        }
    }

    /** Error line with its throwable. */
    public static void a(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(tag, message, throwable);
        }
    }

    /** Warning line. */
    public static void b(String tag, String format, Object... args) {
        if (enabled) {
            Log.w(tag, String.format(format, args));
        }
    }

    /** Info line. */
    public static void c(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
