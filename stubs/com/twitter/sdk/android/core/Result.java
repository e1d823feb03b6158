package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK's Result: a successful call's data and the HTTP response it came
 * from. Nothing succeeds here, so none is ever made.
 */
public class Result<T> {
    public final T data;
    public final Object response;

    public Result(T data, Object response) {
        this.data = data;
        this.response = response;
    }
}
