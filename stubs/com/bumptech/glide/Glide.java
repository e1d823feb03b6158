package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide 3's entry point: Glide.with(context) starts an image request for that
 * context. Loading is done by GenericRequestBuilder.
 */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
