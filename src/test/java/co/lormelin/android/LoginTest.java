package co.lormelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.lormelin.android.ui.activity.LoginActivity;
import co.lormelin.android.ui.activity.MainActivity;

import org.junit.Test;

/** Section A: signing up, logging in and out. */
public class LoginTest extends AppTest {

    @Test
    public void logsInByEmailAndByUsername() throws Exception {
        String[] ann = user("ann_lee");
        // A member of a community is past onboarding, so a login lands on the main screen.
        String community = api("GET", "communities/featured", ann[1]).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        api("POST", "communities/" + community + "/join", ann[1]);
        start();
        assertTrue(screen.activity() instanceof LoginActivity);
        String shown = screen.run("type loginId ann_lee@example.com", "type password secret1", "tap button_login");
        assertTrue(shown, shown.contains("toast: Logged in"));
        assertTrue(screen.activity() instanceof MainActivity);

        shown = screen.run("menu action_logout", "type loginId ann_lee", "type password secret1", "tap button_login");
        assertTrue(shown, shown.contains("toast: Logged in"));
        assertEquals(MainActivity.class, screen.activity().getClass());
    }
}
