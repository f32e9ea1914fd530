// Stand-in for the Repro SDK, which no registry serves: its log, written to android.util.Log under
// the tag "Repro" when the priority reaches the level set by Repro.setLogLevel.
package io.repro.android;

import android.util.Log;

public final class ReproLogger {
    static final String TAG = "Repro";
    static volatile int level = Log.INFO;

    private ReproLogger() {
    }

    public static void log(String message) {
        if (level <= Log.INFO) {
            Log.i(TAG, message);
        }
    }

    public static void warn(String message) {
        if (level <= Log.WARN) {
            Log.w(TAG, message);
        }
    }

    public static void error(String message, Throwable t) {
        if (level <= Log.ERROR) {
            Log.e(TAG, message, t);
        }
    }
}
