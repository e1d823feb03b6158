package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

/**
 * Stand-in for ExoPlayer 1's MediaCodecTrackRenderer: renders one track of a sample source. No
 * codec is used here; a renderer keeps what it is sent and hears when the media is prepared.
 */
public abstract class MediaCodecTrackRenderer implements ExoPlayer.ExoPlayerComponent {

    /**
     * Thrown when a decoder cannot be set up. No decoder is set up here, so it never happens.
     */
    public static class DecoderInitializationException extends Exception {

        public DecoderInitializationException(String message) {
            super(message);
        }
    }

    final ExtractorSampleSource mSource;

    MediaCodecTrackRenderer(ExtractorSampleSource source) {
        mSource = source;
    }

    /**
     * Called on the main thread once the player has read the media's header.
     */
    void onPrepared(Extractor.Header header) {
    }
}
