/*
 * Saves and restores camera settings in SharedPreferences. Each setting is a nested enum with a
 * fromPreference and toPreference pair under its own key. Reads fall back to a default whenever
 * the key is missing or holds a value that no constant matches. Writes use apply(), which updates
 * the in-memory preferences at once and saves to disk asynchronously.
 */
package co.lormelin.android.common;

import android.content.SharedPreferences;

public class CameraStates {

    private static final String KEY_DIRECTION = "direction";
    private static final String KEY_LAST_CAPTURE_MODE = "capture_mode";
    private static final String KEY_FLASH_MODE = "flash_mode";
    private static final String KEY_GRID = "grid_mode";

    /**
     * Stored as an int: FRONT is 1 and REAR is 0.
     */
    public enum Direction {
        FRONT(1), REAR(0);

        int mValue;

        Direction(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            // Returns the stored number as text, for example "1" for FRONT.
            return mValue + "";
        }

        public int getValue() {
            return mValue;
        }


        public static Direction fromPreference(SharedPreferences preferences) {
            // A missing key reads as 0, and any value other than 1 also maps to REAR, so REAR is
            // the default.
            return FRONT.getValue() == preferences.getInt(KEY_DIRECTION, 0) ? FRONT : REAR;
        }

        public static void toPreference(SharedPreferences preferences, Direction direction) {
            preferences.edit().putInt(KEY_DIRECTION, direction.getValue()).apply();
        }
    }

    public enum FlashMode {
        AUTO("auto"), ON("on"), OFF("off");

        String mName;

        FlashMode(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }

        public static FlashMode fromPreference(SharedPreferences preferences) {
            // Checks for "auto", then for "on". A missing key or any other string gives OFF.
            return AUTO.toString().equals(preferences.getString(KEY_FLASH_MODE, null)) ? AUTO :
                    ON.toString().equals(preferences.getString(KEY_FLASH_MODE, null)) ? ON : OFF;
        }

        public static void toPreference(SharedPreferences preferences, FlashMode mode) {
            preferences.edit().putString(KEY_FLASH_MODE, mode.toString()).apply();
        }
    }

    public enum GridMode {
        ON("on"), OFF("off");

        String mName;

        GridMode(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }

        public static GridMode fromPreference(SharedPreferences preferences) {
            // Only the exact string "on" gives ON, and anything else, a missing key included,
            // gives OFF.
            return ON.toString().equals(preferences.getString(KEY_GRID, null)) ? ON :
                    OFF;
        }

        public static void toPreference(SharedPreferences preferences, GridMode mode) {
            preferences.edit().putString(KEY_GRID, mode.toString()).apply();
        }
    }

    public enum CaptureMode {
        PHOTO("photo"), VIDEO("video");

        String mName;

        CaptureMode(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }

        public static CaptureMode fromPreference(SharedPreferences preferences) {
            // Only "video" gives VIDEO, so PHOTO is the default when nothing has been saved.
            return VIDEO.toString().equals(preferences.getString(KEY_LAST_CAPTURE_MODE, null)) ? VIDEO : PHOTO;
        }

        public static void toPreference(SharedPreferences preferences, CaptureMode mode) {
            preferences.edit().putString(KEY_LAST_CAPTURE_MODE, mode.toString()).apply();
        }
    }

}
