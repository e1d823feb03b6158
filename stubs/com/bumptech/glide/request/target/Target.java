package com.bumptech.glide.request.target;

/**
 * Stand-in for Glide 3's Target: what a loaded resource is handed to, on the main thread.
 */
public interface Target<R> {

    void onResourceReady(R resource);
}
