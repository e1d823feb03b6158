package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Stand-in for the Twitter SDK's StatusesService. Without a session nothing can be posted, so
 * update reports a failure on the main thread.
 */
public class StatusesService {

    public void update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude,
                       Double longitude, String placeId, Boolean displayCoordinates, Boolean trimUser,
                       Callback<Tweet> callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.failure(new TwitterException("No Twitter session")));
    }
}
