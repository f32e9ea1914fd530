// Stand-in for the Twitter Kit SDK, which no registry serves: a Twitter user account.
package com.twitter.sdk.android.core.models;

public class User {
    private final long id;
    public final String name;
    public final String screenName;

    public User(long id, String name, String screenName) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
    }

    public long getId() {
        return id;
    }
}
