/*
 * Input checks: email against Android's email address pattern, and text limited to letters,
 * digits, underscore and hyphen, where empty text passes.
 */
package co.lormelin.android.common;

import android.util.Patterns;

public class ValidationHelper {

    public static boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isAlphaNumeric(CharSequence string) {
        return string.toString().matches("^[a-zA-Z0-9_-]*$");
    }
}
