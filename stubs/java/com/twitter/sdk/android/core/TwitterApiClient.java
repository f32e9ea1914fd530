// Stand-in for the Twitter Kit SDK, which no registry serves: the API client of a session. Its
// account service answers the session's stand-in account (AnsweredCall).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {
    private final TwitterSession session;

    TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return (includeEntities, skipStatus, includeEmail) -> new AnsweredCall<>(session.user);
    }
}
