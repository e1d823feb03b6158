/*
 * Maps the two feed sort orders to the strings saved under the "sort_type" preference key.
 */
package co.lormelin.android.enums;

import android.content.SharedPreferences;

/**
 * Available sort types for feed
 */
public enum SortType {
    NEW("rising"),
    HOT("popular");

    String mName;

    SortType(String name) {
        this.mName = name;
    }

    public String toString() {
        return mName;
    }

    public static SortType fromPreference(SharedPreferences prefs) {
        // Only a stored "rising" gives NEW. Any other value falls to HOT; for example, "popular"
        // and null both give HOT.
        return NEW.toString().equals(prefs.getString("sort_type", null)) ? NEW : HOT;
    }

    public static void toPreference(SharedPreferences prefs, SortType mode) {
        prefs.edit().putString("sort_type", mode.toString()).apply();
    }
}
