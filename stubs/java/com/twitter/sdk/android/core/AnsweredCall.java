// Stand-in for the Twitter Kit SDK, which no registry serves: a retrofit call that the stand-in
// service answers at once with its value. execute() returns it and enqueue() hands it to the
// callback's onResponse, on the calling thread.
package com.twitter.sdk.android.core;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Response;

final class AnsweredCall<T> implements Call<T> {
    private final T value;
    private boolean executed;
    private volatile boolean canceled;

    AnsweredCall(T value) {
        this.value = value;
    }

    private synchronized void markExecuted() {
        if (executed) {
            throw new IllegalStateException("Already executed.");
        }
        executed = true;
    }

    @Override
    public Response<T> execute() {
        markExecuted();
        return Response.success(value);
    }

    @Override
    public void enqueue(retrofit2.Callback<T> callback) {
        markExecuted();
        callback.onResponse(this, Response.success(value));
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
        return new AnsweredCall<>(value);
    }

    @Override
    public Request request() {
        throw new UnsupportedOperationException("No request is made: the stand-in service answers by itself");
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
