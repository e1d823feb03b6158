package co.lormelin.android.common;

import android.os.Bundle;

/**
 * Turns objects into readable strings for the log.
 */
public class LogUtils {

    /**
     * Lists the bundle as {key=value, ...}, or "null" when there is none.
     */
    public static String toString(Bundle bundle) {
        if (bundle == null) return "null";

        StringBuilder builder = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (builder.length() > 1) builder.append(", ");
            builder.append(key).append('=').append(bundle.get(key));
        }
        return builder.append('}').toString();
    }
}
