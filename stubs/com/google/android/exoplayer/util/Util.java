package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Stand-in for ExoPlayer 1's Util, for the one helper the app uses.
 */
public final class Util {

    private Util() {
    }

    /**
     * For example "MyApp/1.2 (Linux;Android 6.0) ExoPlayer": the application name and version,
     * the Android release and the given name.
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return context.getApplicationInfo().loadLabel(context.getPackageManager()) + "/" + versionName
                + " (Linux;Android " + Build.VERSION.RELEASE + ") " + applicationName;
    }
}
