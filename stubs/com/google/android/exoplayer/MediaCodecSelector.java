package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer 1's MediaCodecSelector. Nothing is decoded here, so there is no codec to
 * choose; DEFAULT is the one selector renderers are given.
 */
public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
