// Stand-in for the Twitter Kit SDK, which no registry serves: the entry point. The sign-in service
// is not rebuilt here (TwitterAuthClient signs in a stand-in account), so initializing only
// records that it was asked for.
package com.twitter.sdk.android.core;

import android.util.Log;

public final class Twitter {
    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
        Log.d("Twitter", "initialize: the sign-in service is a stand-in here");
    }
}
