package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK's TwitterException: why a sign-in or API call failed.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
