package com.danikula.videocache;

import android.content.Context;

/**
 * Stand-in for a video cache proxy (getProxyUrl(url) gives a URL that plays the same video
 * through a local cache). There is no cache here: the video is played from its own URL.
 */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
