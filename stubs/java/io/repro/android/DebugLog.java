// Stand-in for the Repro SDK, which no registry serves: its debug log (see ReproLogger).
package io.repro.android;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String message) {
        if (ReproLogger.level <= Log.DEBUG) {
            Log.d(ReproLogger.TAG, message);
        }
    }
}
