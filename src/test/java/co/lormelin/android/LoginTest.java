/*
 * Sign-up, login, logout, password reset, server choice and Facebook login are driven through
 * screen commands. Each test seeds users with the helper, starts the app, then checks toasts, the
 * current activity and the session stored by SessionManager. Fields keep their typed text from one
 * command batch to the next, so each refused call below only changes what its step needs.
 */
package co.lormelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import co.lormelin.android.api.RestClient;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.ui.activity.LoginActivity;
import co.lormelin.android.ui.activity.MainActivity;
import co.lormelin.android.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Section A: signing up, logging in and out. */
public class LoginTest extends AppTest {

    /** RestClient's rule: a 401 "Unauthorized" reply ends the session and returns to the login screen. */
    @Test
    public void aRefusedTokenEndsTheSession() throws Exception {
        String[] ann = user("ann_lee");
        // Ann's id is kept but the token is swapped for "refused", so the first authenticated
        // request is rejected.
        startAs(new String[]{ann[0], "refused"});
        assertTrue(screen.toasts().contains("Session expired, log in again"));
        assertEquals(LoginActivity.class, screen.activity().getClass());
        assertEquals(null, SessionManager.getInstance().getUserDetails().get("token"));
        // The screens of the ended session are closed: Back leaves the app.
        assertTrue(screen.run("back").startsWith("== (no activity)"));
    }

    @Test
    public void logsInByEmailAndByUsername() throws Exception {
        String[] ann = user("ann_lee");
        // A member of a community is past onboarding, so a login lands on the main screen.
        String community = api("GET", "communities/featured", ann[1]).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        api("POST", "communities/" + community + "/join", ann[1]);
        start();
        assertTrue(screen.activity() instanceof LoginActivity);
        // "secret1" is the password the login works with for users made by the helper; here the
        // login id is the email.
        String shown = screen.run("type loginId ann_lee@example.com", "type password secret1", "tap button_login");
        assertTrue(shown, shown.contains("toast: Logged in"));
        assertTrue(screen.activity() instanceof MainActivity);

        // Logging out and back in by username must land on MainActivity itself, not a subclass.
        shown = screen.run("menu action_logout", "type loginId ann_lee", "type password secret1", "tap button_login");
        assertTrue(shown, shown.contains("toast: Logged in"));
        assertEquals(MainActivity.class, screen.activity().getClass());
    }

    @Test
    public void returningUserStartsInMainAndLogsOut() throws Exception {
        startAs(user("ann_lee"));
        assertEquals(MainActivity.class, screen.activity().getClass());
        screen.perform("menu action_logout");
        assertEquals(LoginActivity.class, screen.activity().getClass());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(null, SessionManager.getInstance().getUserDetails().get("token"));
    }

    /** The install referrer broadcast is stored, and the sign-up that follows posts the referral. */
    @Test
    public void signsUpWithTheInstallReferrer() throws Exception {
        String[] ann = user("ann_lee");
        start();
        // The referrer extra carries Ann's id, which the sign-up sends as the referral.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", ann[0]));
        String shown = screen.run("tap button_signup", "type email bob@example.com", "type username bob_b",
                "type password secret1", "tap button_signup");
        assertTrue(shown, shown.contains("toast: Logged in"));
        // A new user has joined no community, so the sign-up lands on WelcomeActivity rather than
        // the main screen.
        assertEquals(WelcomeActivity.class, screen.activity().getClass());
        // The referrals list is read by reflection from the server's mSocial field, and exactly
        // one entry must be recorded.
        List<?> referrals = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "mSocial"), "referrals");
        assertEquals(1, referrals.size());
        assertEquals(SessionManager.getInstance().getUserDetails().get("userId"), ReflectionHelpers.getField(referrals.get(0), "a"));
        assertEquals(ann[0], ReflectionHelpers.getField(referrals.get(0), "b"));
    }

    @Test
    public void refusesBadInputWithItsMessages() throws Exception {
        user("ann_lee");
        start();
        refused("Enter your email or username", "tap button_login");
        // The login id typed here stays in the field, so the next step only adds a wrong password.
        refused("Enter your password", "type loginId ann_lee", "tap button_login");
        refused("Wrong username or password", "type password secret2", "tap button_login");

        screen.perform("tap button_signup");
        refused("Enter your email", "tap button_signup");
        refused("Enter a valid email", "type email bob@example", "tap button_signup");
        refused("Enter a username", "type email bob@example.com", "tap button_signup");
        refused("Use only letters, numbers, _ and -", "type username bob.b", "tap button_signup");
        // "bob_bob_bob_bob_bob_bo" has 22 characters, two over the limit of 20.
        refused("Username must be at most 20 characters", "type username bob_bob_bob_bob_bob_bo", "tap button_signup");
        // "bob" has 3 characters, one under the minimum of 4.
        refused("Username must be at least 4 characters", "type username bob", "tap button_signup");
        // "bob_b" is a valid username, so the 5-character password is the first thing refused.
        refused("Password must be at least 6 characters", "type username bob_b", "type password 12345", "tap button_signup");
        refused("This username is taken", "type username ann_lee", "type password secret1", "tap button_signup");
        // The valid username is restored, so the reused email is the only thing refused.
        refused("This email is already in use", "type username bob_b", "type email ann_lee@example.com", "tap button_signup");
    }

    /**
     * Runs the commands and checks that the toast shows; the screen output becomes the failure
     * message.
     */
    private void refused(String toast, String... lines) {
        String shown = screen.run(lines);
        assertTrue(shown, shown.contains("toast: " + toast));
    }

    @Test
    public void resetsPassword() throws Exception {
        user("ann_lee");
        start();
        screen.perform("tap button_reset");
        refused("Enter your email", "tap button_reset");
        // An unknown email gets only a generic error message.
        refused("Something went wrong", "type email nobody@example.com", "tap button_reset");
        refused("Check your email to reset your password", "type email ann_lee@example.com", "tap button_reset");
        // Looking up button_login checks that the login form is showing again after a successful
        // reset.
        screen.view("button_login");
    }

    @Test
    public void choosesTheServer() {
        start();
        // A long press on login opens the server list, and entry 1 is the local address.
        screen.run("longpress button_login", "item - 1");
        assertEquals("http://127.0.0.1:8080/api/", RestClient.API);
        // The chosen address is stored in the default preferences under "api".
        assertEquals(RestClient.API, PreferenceManager.getDefaultSharedPreferences(screen.activity()).getString("api", null));
    }

    /** Facebook's screen can't sign in here; backing out of it gives the button back. */
    @Test
    public void facebookCancelGivesTheButtonBack() {
        start();
        screen.perform("tap facebook_login");
        // While the Facebook screen is pending, the button is disabled, so a second tap cannot
        // start another login.
        assertFalse(screen.view("facebook_login").isClickable());
        assertEquals("com.facebook.FacebookActivity", screen.outside().getComponent().getClassName());
        // Returning RESULT_CANCELED with no data acts as backing out of that screen, and settle
        // lets the result reach the activity.
        screen.answer(Activity.RESULT_CANCELED, null);
        screen.settle();
        assertTrue(screen.view("facebook_login").isClickable());
    }
}
