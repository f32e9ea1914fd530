// Stand-in for the Twitter Kit SDK, which no registry serves: the sign-in client. A sign-in
// service is not rebuilt here: authorize starts no sign-in screen and signs in one stand-in
// account at once (on the calling thread). Its id is linked to no member in the API stand-in's
// data, so its first sign-in leads to the re-login screen.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class TwitterAuthClient {
    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.success(new Result<>(new TwitterSession(new User(777002L, "見本 太郎", "mihon_taro"))));
    }

    /**
     * Since authorize starts no sign-in screen, there is never a result to take here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
