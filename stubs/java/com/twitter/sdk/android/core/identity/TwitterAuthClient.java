// Stand-in for the Twitter Kit SDK, which no registry serves: the sign-in client. The sign-in
// service cannot be reached from here, so authorize reports a failure at once (on the calling
// thread) and no sign-in screen is ever started.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("The Twitter sign-in service cannot be reached from here"));
    }

    /**
     * Since authorize starts no sign-in screen, there is never a result to take here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
