// Stand-in for the Twitter Kit SDK, which no registry serves: the entry point. The sign-in service
// cannot be reached from here, so initializing only records that it was asked for.
package com.twitter.sdk.android.core;

import android.util.Log;

public final class Twitter {
    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
        Log.d("Twitter", "initialize: the sign-in service cannot be reached from here");
    }
}
