package com.google.android.exoplayer.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for ExoPlayer 1's DataSource: opens the bytes at a Uri, from the start.
 */
public interface DataSource {

    InputStream open(Uri uri) throws IOException;
}
