package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for ExoPlayer 1's ExtractorSampleSource: the media at a Uri, opened through a data
 * source and read by the given extractors. Nothing is buffered here (the allocator and buffer size
 * are not used); the player only asks for the header. A failed read is tried again, up to
 * minLoadableRetryCount more times.
 */
public class ExtractorSampleSource {
    private final Uri mUri;
    private final DataSource mDataSource;
    private final int mMinLoadableRetryCount;
    private final Extractor[] mExtractors;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, DefaultAllocator allocator, int requestedBufferSize,
                                 int minLoadableRetryCount, Extractor... extractors) {
        mUri = uri;
        mDataSource = dataSource;
        mMinLoadableRetryCount = minLoadableRetryCount;
        mExtractors = extractors;
    }

    /**
     * Blocks while the media is read, so it must run off the main thread. The first extractor
     * that reads the media wins.
     */
    public Extractor.Header readHeader() throws IOException {
        IOException failure = new IOException("No extractor for " + mUri);
        for (int attempt = 0; attempt <= mMinLoadableRetryCount; attempt++) {
            for (Extractor extractor : mExtractors) {
                try (InputStream input = mDataSource.open(mUri)) {
                    return extractor.readHeader(input);
                } catch (IOException e) {
                    failure = e;
                }
            }
        }
        throw failure;
    }
}
