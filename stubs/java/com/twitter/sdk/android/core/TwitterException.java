// Stand-in for the Twitter Kit SDK, which no registry serves: the (unchecked) error of sign-in and
// API calls.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
