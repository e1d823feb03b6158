package co.lormelin.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.lormelin.android.enums.OSPreference;

/**
 * Static access to the app's default SharedPreferences, keyed by the OSPreference enum. Unset keys
 * return the enum's default. init must run at app start, before any read or write.
 */
public class OSPreferences {
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(OSPreference preference) {
        return sPreferences.getString(preference.getKey(), (String) preference.getDefaultValue());
    }

    public static boolean getBoolean(OSPreference preference) {
        return sPreferences.getBoolean(preference.getKey(), (Boolean) preference.getDefaultValue());
    }

    /**
     * The enum stores numeric defaults as Integer, so the default is widened through Number.
     */
    public static long getLong(OSPreference preference) {
        return sPreferences.getLong(preference.getKey(),
                ((Number) preference.getDefaultValue()).longValue());
    }

    public static void setString(OSPreference preference, String value) {
        sPreferences.edit().putString(preference.getKey(), value).apply();
    }

    public static void setLong(OSPreference preference, long value) {
        sPreferences.edit().putLong(preference.getKey(), value).apply();
    }
}
