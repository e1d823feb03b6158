package com.google.android.exoplayer.upstream;

/**
 * Stand-in for ExoPlayer 1's DefaultAllocator, which hands out buffer memory in segments of the
 * given size. Nothing is buffered here, so it allocates nothing.
 */
public final class DefaultAllocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
