// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hmf.tasks;

/**
 * Settled when built: listeners run at once, inline, unlike asynchronous HMS tasks.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> success(T result) {
        return new Task<T>(result, null);
    }

    public static <T> Task<T> failure(Exception e) {
        return new Task<T>(null, e);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> l) {
        if (exception == null) {
            l.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener l) {
        if (exception != null) {
            l.onFailure(exception);
        }
        return this;
    }
}
