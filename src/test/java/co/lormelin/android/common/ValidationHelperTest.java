package co.lormelin.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import co.lormelin.android.AppTest;
import co.lormelin.android.R;

/**
 * The rules that decide between the email and the username login, and the sign-up username check,
 * run in the Android host with the app's resources loaded.
 */
public class ValidationHelperTest extends AppTest {

    @Test
    public void emailDecidesTheLoginRouteAndUsernamesAllowOnlyTheirCharacters() {
        assertEquals("Fitness", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertTrue(ValidationHelper.isEmailValid("someone@example.com"));
        assertFalse(ValidationHelper.isEmailValid("someone"));
        assertTrue(ValidationHelper.isAlphaNumeric("user_name-1"));
        assertFalse(ValidationHelper.isAlphaNumeric("user name"));
    }
}
