package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for ExoPlayer 1's DefaultUriDataSource: http(s) Uris are fetched with the given user
 * agent, content, file and resource Uris go through the ContentResolver, and a Uri without a
 * scheme is a file path.
 */
public class DefaultUriDataSource implements DataSource {
    private final Context mContext;
    private final String mUserAgent;

    public DefaultUriDataSource(Context context, String userAgent) {
        mContext = context;
        mUserAgent = userAgent;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            URLConnection connection = new URL(uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", mUserAgent);
            return connection.getInputStream();
        } else if (scheme == null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream input = mContext.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("Cannot open " + uri);
        }
        return input;
    }
}
