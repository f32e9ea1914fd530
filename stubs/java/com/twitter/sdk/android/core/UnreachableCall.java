// Stand-in for the Twitter Kit SDK, which no registry serves: a retrofit call to a service that
// cannot be reached from here. execute() throws an IOException and enqueue() reports the same
// IOException to the callback's onFailure, on the calling thread.
package com.twitter.sdk.android.core;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Response;

final class UnreachableCall<T> implements Call<T> {
    private boolean executed;
    private volatile boolean canceled;

    private synchronized void markExecuted() {
        if (executed) {
            throw new IllegalStateException("Already executed.");
        }
        executed = true;
    }

    private static IOException unreachable() {
        return new IOException("The Twitter service cannot be reached from here");
    }

    @Override
    public Response<T> execute() throws IOException {
        markExecuted();
        throw unreachable();
    }

    @Override
    public void enqueue(retrofit2.Callback<T> callback) {
        markExecuted();
        callback.onFailure(this, unreachable());
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        return new UnreachableCall<>();
    }

    @Override
    public Request request() {
        throw new UnsupportedOperationException("No request is made: the Twitter service cannot be reached from here");
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
