package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.StatusesService;

/**
 * Stand-in for the Twitter SDK's TwitterApiClient: hands out the REST services.
 */
public class TwitterApiClient {

    public StatusesService getStatusesService() {
        return new StatusesService();
    }
}
