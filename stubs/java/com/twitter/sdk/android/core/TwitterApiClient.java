// Stand-in for the Twitter Kit SDK, which no registry serves: the API client. Its calls go to a
// service that cannot be reached from here, so each one fails (UnreachableCall).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {
    TwitterApiClient() {
    }

    public AccountService getAccountService() {
        return (includeEntities, skipStatus, includeEmail) -> new UnreachableCall<>();
    }
}
