/*
 * Looks up the signed-in user's profile for a Twitter session and passes it to a
 * TwitterUserListener.
 */
package jp.co.cyleza.util;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import java.util.concurrent.ThreadPoolExecutor;

public class OAuthLoginUtils {

    public static final String TWITTER = "twitter";

    public void getTwitterUser(ThreadPoolExecutor threadExecutor, TwitterSession twitterSession, TwitterUserListener twitterUserListener) {
        // The executor thread only builds and queues the request. enqueue is asynchronous, so
        // success or failure arrives later through the SDK callback, not on this thread.
        threadExecutor.execute(() -> {
            try {
                TwitterCore.getInstance().getApiClient(twitterSession).getAccountService().verifyCredentials(true, false, false).enqueue(new Callback<User>() {
                    @Override
                    public void success(Result<User> result) {
                        twitterUserListener.success(result.data);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        twitterUserListener.failed();
                    }
                });
            } catch (TwitterException e) {
                // A TwitterException thrown while building or queuing the call is reported through
                // failed, so the listener hears back either way.
                e.printStackTrace();
                twitterUserListener.failed();
            }
        });
    }

    public interface TwitterUserListener {
        void success(User user);

        void failed();
    }

}
