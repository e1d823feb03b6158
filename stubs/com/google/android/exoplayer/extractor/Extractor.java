package com.google.android.exoplayer.extractor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for ExoPlayer 1's Extractor: reads a container format. Nothing is decoded here, so an
 * extractor only reads the header.
 */
public interface Extractor {

    /**
     * What the header says about the media. width and height stay 0 without a video track.
     */
    final class Header {
        public long durationMs;
        public int width;
        public int height;
        public int rotationDegrees;
    }

    /**
     * Reads from the start of the stream; throws if it is not this container or has no duration.
     */
    Header readHeader(InputStream input) throws IOException;
}
