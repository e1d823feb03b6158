package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for Glide 3's RequestListener: told on the main thread how a request ended. Returning
 * true means the listener handled it, so the target is not given the resource.
 */
public interface RequestListener<T, R> {

    boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
