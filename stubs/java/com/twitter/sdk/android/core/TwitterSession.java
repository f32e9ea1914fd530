// Stand-in for the Twitter Kit SDK, which no registry serves: a signed-in user's session, handed
// from the sign-in result to TwitterCore.getApiClient. It holds the account that signed in.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public class TwitterSession {
    final User user;

    public TwitterSession(User user) {
        this.user = user;
    }
}
