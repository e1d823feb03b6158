package com.crashlytics.android;

/**
 * Stand-in for Crashlytics: crash reporting is off here, so keys, log lines and caught exceptions
 * are dropped.
 */
public final class Crashlytics {

    private Crashlytics() {
    }

    public static void setString(String key, String value) {
    }

    public static void setBool(String key, boolean value) {
    }

    public static void setInt(String key, int value) {
    }

    public static void setFloat(String key, float value) {
    }

    public static void log(int priority, String tag, String msg) {
    }

    public static void logException(Throwable throwable) {
    }
}
