package co.lormelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import co.lormelin.android.common.SessionManager;
import co.lormelin.android.ui.activity.MainActivity;
import co.lormelin.android.ui.activity.WelcomeActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Section A: the welcome steps a new member goes through. */
public class WelcomeTest extends AppTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the host draws, so that a picture that cannot be decoded there fails here
    public void goesThroughInterestsCommunitiesAndProfile() throws Exception {
        String[] bob = user("bob_b");
        // Signed in, in no community and without interests: the explore tab sends him to the welcome steps.
        SessionManager.getInstance().createLoginSession(bob[0], bob[1]);
        start();
        assertEquals(WelcomeActivity.class, screen.activity().getClass());
        String shown = screen.run("tap welcome_next");
        assertTrue(shown, shown.contains("toast: Pick at least one interest"));

        shown = screen.run("item interest_list 0 circle", "tap welcome_next", "back", "tap welcome_next");
        assertTrue(shown, shown.contains("\"Lifting Club\"") && shown.contains("\"Meal Prep\""));
        shown = screen.run("item community_list 0 role", "tap welcome_next");
        assertTrue(shown, shown.contains("\"Finish\""));

        // The picker and the crop are other screens: answered here as they would answer.
        screen.perform("tap avatar");
        screen.answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.google.android.apps.docs.storage/document/1")));
        screen.settle();
        assertTrue(screen.toasts().contains("Could not open this file"));
        screen.run("type name Bob B", "tap avatar", "pick " + image("picked.png", 300, 200), "crop");
        screen.perform("tap welcome_next");
        assertEquals(MainActivity.class, screen.activity().getClass());

        JsonObject user = api("GET", "users/" + bob[0] + "/view", bob[1]).getAsJsonObject();
        assertEquals("Bob B", user.get("name").getAsString());
        assertTrue(user.toString(), user.get("avatarURL").getAsString().startsWith(server.url().replace("api/", "blob/")));
        assertEquals(1, user.get("posts").getAsInt());
        JsonArray joined = api("GET", "communities/joined", bob[1]).getAsJsonArray();
        assertEquals(1, joined.size());
        assertEquals("Meal Prep", joined.get(0).getAsJsonObject().get("name").getAsString());
    }

}
