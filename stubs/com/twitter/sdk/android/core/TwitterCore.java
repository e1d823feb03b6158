package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK's TwitterCore. There is no Twitter service here, so no session
 * exists and every API call fails.
 */
public final class TwitterCore {
    private static final TwitterCore sInstance = new TwitterCore();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        return sInstance;
    }

    public TwitterApiClient getApiClient() {
        return new TwitterApiClient();
    }
}
