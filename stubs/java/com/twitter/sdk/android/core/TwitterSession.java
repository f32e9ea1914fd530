// Stand-in for the Twitter Kit SDK, which no registry serves: a signed-in user's session, handed
// from the sign-in result to TwitterCore.getApiClient. No session is ever made here, since
// signing in always fails.
package com.twitter.sdk.android.core;

public class TwitterSession {
}
