package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for Glide 3's RequestManager: load(model) starts a request for an image given as an
 * http(s) URL, a content/file/resource Uri string or a file path.
 */
public class RequestManager {
    private final Context mContext;

    RequestManager(Context context) {
        mContext = context;
    }

    public GenericRequestBuilder<String, Drawable> load(String model) {
        return new GenericRequestBuilder<>(mContext, model);
    }
}
