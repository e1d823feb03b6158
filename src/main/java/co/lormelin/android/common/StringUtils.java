/*
 * Null-safe emptiness test: true for null or zero-length strings.
 */
package co.lormelin.android.common;

public class StringUtils {

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
