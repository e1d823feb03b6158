/*
 * Walks through profile screens as a signed-in user: viewing profiles and badges, following,
 * editing, changing the avatar and banner, blocking, and paging a profile's posts. Tests seed
 * posts and logins through api() before startAs, then reach a profile by tapping a post's username
 * in the feed or the profile tab. Checks read the dump returned by screen.run, where a view shows
 * as its id, its class in brackets and its quoted text, and confirm server state through user
 * endpoints.
 */
package co.lormelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import co.lormelin.android.ui.activity.MainActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;

/** Section D: profiles, follows, editing, photos and blocks. */
public class ProfileTest extends AppTest {

    /** Signs in as ann and opens bob's profile from his post in the feed. */
    private String[][] annOnBobsProfile() throws Exception {
        // Bob's public post is the only one, so it fills feed row 1, whose username opens his
        // profile.
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        api("POST", "contents/text", bob[1], "title", "Leg day", "description", "squats", "public", "true");
        startAs(ann);
        screen.run("item video_list 1 username");
        return new String[][]{ann, bob};
    }

    private JsonObject me(String[] user) throws Exception {
        return api("GET", "users/" + user[0] + "/view", user[1]).getAsJsonObject();
    }

    @Test
    public void viewsAProfileWithItsBadges() throws Exception {
        // The id from coach_kim's login answer is passed to api() where other tests pass user[1].
        String coach = api("POST", "users/login", null, "username", "coach_kim", "password", "coach123").getAsJsonObject().get("id").getAsString();
        api("POST", "contents/text", coach, "title", "Form check", "description", "deadlifts", "public", "true");
        startAs(user("ann_lee"));
        // Tapping the first badge shows its name as a toast.
        String shown = screen.run("item video_list 1 username", "item badges 0");
        assertTrue(shown, shown.contains("label_username (OSTextView) \"coach_kim\"") && shown.contains("toast: Certified Coach"));
    }

    @Test
    public void followsAndUnfollowsFromTheProfileAndTheLists() throws Exception {
        String[][] users = annOnBobsProfile();
        String[] ann = users[0], bob = users[1];
        String shown = screen.run("tap button_follow");
        // Following turns the button to "Unfollow" and raises bob's follower count to 1.
        assertTrue(shown, shown.contains("label_username (OSTextView) \"bob_ray\"") && shown.contains("button_follow (OSTextView) \"Unfollow\""));
        assertTrue(shown, shown.contains("label_followers_count (OSTextView) \"1\""));
        shown = screen.run("tap label_followers");
        assertTrue(shown, shown.contains("\"Followers\"") && shown.contains("username (OSTextView) \"ann_lee\""));

        // Back from the list and a second tap unfollows; the server's follower list confirms it.
        shown = screen.run("back", "tap button_follow");
        assertTrue(shown, shown.contains("button_follow (OSTextView) \"Follow\"") && shown.contains("label_followers_count (OSTextView) \"0\""));
        assertEquals(0, api("GET", "users/" + bob[0] + "/followers", ann[1]).getAsJsonArray().size());

        // Followed again, bob shows in ann's own "following" list, whose row toggle unfollows.
        shown = screen.run("tap button_follow", "back", "tap profile", "tap label_following");
        assertTrue(shown, shown.contains("\"Following\"") && shown.contains("username (OSTextView) \"bob_ray\""));
        // The row's follow toggle in ann's following list unfollows bob, leaving that list empty.
        screen.run("item userlist_list 0 follow");
        assertEquals(0, api("GET", "users/" + ann[0] + "/following", ann[1]).getAsJsonArray().size());
    }

    @Test
    public void editsOwnProfile() throws Exception {
        String[] ann = user("ann_lee");
        startAs(ann);
        // On one's own profile button_follow opens the profile editor.
        String shown = screen.run("tap profile", "tap button_follow", "type name Ann Lee", "type description Runner", "type password secret2",
                "type password_confirmation secret2", "menu save");
        assertTrue(shown, screen.activity() instanceof MainActivity && shown.contains("label_name (OSTextView) \"Ann Lee\""));
        assertEquals("Runner", me(ann).get("description").getAsString());
        // Logging in with the new password shows it was stored.
        api("POST", "users/login", null, "username", "ann_lee", "password", "secret2");
    }

    @Test
    public void editProfileRefusesBadFields() throws Exception {
        startAs(user("ann_lee"));
        screen.run("tap profile", "tap button_follow");
        // Each save meets one fault, in this order: empty email, "ann@", "ann" at 3 characters, a
        // space, "ann_lee_and_her_long_name" at 25 characters, passwords that differ, and "abc" at
        // 3 characters.
        String shown = screen.run("type email ", "menu save", "type email ann@", "menu save", "type email ann@example.org",
                "type username ann", "menu save", "type username ann lee", "menu save", "type username ann_lee_and_her_long_name", "menu save",
                "type username ann_lee", "type password secret2", "type password_confirmation secret3", "menu save",
                "type password abc", "type password_confirmation abc", "menu save");
        assertTrue(shown, shown.endsWith("toast: Enter your email\ntoast: Enter a valid email\ntoast: Username must be at least 4 characters\n"
                + "toast: Use only letters, numbers, _ and -\ntoast: Username must be at most 20 characters\ntoast: Passwords do not match\n"
                + "toast: Password must be at least 6 characters\n"));
        // The title shows the editor stayed open after every refusal.
        assertEquals("Edit profile", screen.activity().getTitle());
    }

    /** Picks an image in the gallery from the avatar's menu and answers the crop screen as it would. */
    private void pickAndCropFromMenu(int menuItem) throws Exception {
        // The menu item index chooses the action: 0 views the photo, 1 the avatar and 2 the
        // banner, as the tests below use them.
        screen.run("tap avatar", "item - " + menuItem, "pick " + image("picked.png", 80, 60), "crop");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the host draws, so that a picture that cannot be decoded there fails here
    public void changesAvatarAndBanner() throws Exception {
        String[] ann = user("ann_lee");
        startAs(ann);
        screen.run("tap profile");
        pickAndCropFromMenu(1);
        // The avatar comes with a 640px photo posted to the profile, which then reloads.
        assertTrue(screen.describe(), screen.describe().contains("label_post_count (OSTextView) \"1\""));
        String avatar = me(ann).get("avatarURL").getAsString();
        // Reading at least one byte shows the stored avatar can be fetched.
        assertTrue(avatar, avatar.contains("/blob/avatars/") && new URL(avatar).openStream().read() >= 0);
        // Checked on its own: each change sends the rest of the profile as last loaded, and the
        // reload after the avatar's photo may answer before the avatar is stored.
        pickAndCropFromMenu(2);
        String banner = me(ann).get("bannerURL").getAsString();
        assertTrue(banner, banner.contains("/blob/banners/") && new URL(banner).openStream().read() >= 0);
    }

    @Test
    public void viewsTheProfilePhoto() throws Exception {
        annOnBobsProfile();
        screen.run("tap avatar");
        assertEquals("Profile photo", screen.activity().getTitle());
        // The photo screen's first child is an image view that must have a picture loaded.
        assertNotNull(((ImageView) ((ViewGroup) screen.view("fragment_frame")).getChildAt(0)).getDrawable());
        // Your own avatar offers it in a menu.
        screen.run("back", "back", "tap profile", "tap avatar", "item - 0");
        assertEquals("Profile photo", screen.activity().getTitle());
    }

    @Test
    public void blocksAndUnblocks() throws Exception {
        String[] ann = annOnBobsProfile()[0];
        // button1 confirms the block, and the app returns to the main screen.
        String shown = screen.run("menu action_block", "tap button1");
        assertTrue(shown, shown.contains("toast: bob_ray blocked") && screen.activity() instanceof MainActivity);
        shown = screen.run("menu action_blocked");
        assertTrue(shown, shown.contains("\"Blocked users\"") && shown.contains("username (OSTextView) \"bob_ray\""));
        // The row's block toggle and its confirmation unblock bob, removing him from the list.
        shown = screen.run("item userlist_list 0 block", "tap button1");
        assertTrue(shown, shown.contains("toast: bob_ray unblocked") && !shown.contains("\"bob_ray\""));
        assertEquals(0, api("GET", "users/blocked", ann[1]).getAsJsonArray().size());
    }

    @Test
    public void aProfilePagesThroughAllItsPosts() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        // 23 posts are more than a single first load is assumed to show, so paging must fetch the
        // rest.
        for (int i = 1; i <= 23; i++) api("POST", "contents/text", bob[1], "title", "Set " + i, "description", "squats", "public", "true");
        startAs(ann);
        // The profile card and switcher rows, and every post.
        String shown = screen.run("item video_list 1 username", "drag video_list -20000", "drag video_list -20000");
        // Two extra rows sit above the posts, giving 2 + 23 = 25 items.
        assertTrue(shown, shown.contains("video_list (QuickReturnRecyclerView) [" + (2 + 23) + " items]"));
    }
}
