/*
 * Drives the social features end to end. Each test seeds users and posts through api calls against
 * the test server, signs one user in with startAs and steps through the UI with screen.run. It
 * then checks both the text description that screen.run returns and the server state, read back
 * with api or by reflection. Most tests begin with annSeesBobsPhoto, which fills the shared fields
 * ann, bob and photo; count and the later steps rely on those fields, so it must run first. The
 * push helper works outside the UI: it sends a broadcast and opens the system notification that
 * results.
 */
package co.lormelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.lormelin.android.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Sections G, H and K: likes, comments, shares, reports, follows from posts, notifications and push. */
public class SocialTest extends AppTest {

    /**
     * In each user array, [0] is the user id put into paths such as users/<id>/follow, and [1] is
     * the token passed to api as the acting user; the arrays are set fresh in every test.
     */
    private String[] ann, bob;
    /**
     * Server id of bob's photo post, used to build the contents/<id>/... paths.
     */
    private String photo;

    /** Bob posts a photo, and ann signs in to a feed that shows it. */
    private void annSeesBobsPhoto() throws Exception {
        ann = user("ann_lee");
        bob = user("bob_ray");
        // The photo URL comes from the server's base URL with its api/ segment swapped for
        // blob/static/p.png, so the same test server serves the image; the id in the response
        // becomes photo.
        photo = api("POST", "contents/photo", bob[1], "description", "squat day", "photoURL", server.url().replace("api/", "blob/static/p.png"),
                "public", "true").getAsJsonObject().get("id").getAsString();
        // Signing in last means the feed loaded at start already holds bob's public photo.
        startAs(ann);
    }

    /**
     * Size of the JSON array at path, read with ann's token; it confirms that a UI action reached
     * the server, for example 0 likes after a like is undone.
     */
    private int count(String path) throws Exception {
        return api("GET", path, ann[1]).getAsJsonArray().size();
    }

    @Test
    public void likesAndUnlikesAndSeesWhoLiked() throws Exception {
        annSeesBobsPhoto();
        // Row 1 of video_list holds bob's photo; one like raises its count label to "1 ", trailing
        // space included.
        String shown = screen.run("item video_list 1 button_like");
        assertTrue(shown, shown.contains("label_like_count (OSTextView) \"1 \""));
        shown = screen.run("item video_list 1 likes_button");
        assertTrue(shown, shown.contains("\"Likes\"") && shown.contains("username (OSTextView) \"ann_lee\""));
        // The liked post shows on the "Liked" side of ann's own profile.
        shown = screen.run("back", "tap profile", "tap switcher_right");
        assertTrue(shown, shown.contains("description (OSTextView) \"squat day\""));
        // Tapping like again from the social tab toggles it off, so both the label and the server
        // count fall back to zero.
        shown = screen.run("tap social", "item video_list 1 button_like");
        assertTrue(shown, shown.contains("label_like_count (OSTextView) \"0 \""));
        assertEquals(0, count("contents/" + photo + "/likes"));
    }

    @Test
    public void writesACommentWithAMention() throws Exception {
        annSeesBobsPhoto();
        // A one-character comment leaves the send button disabled.
        String shown = screen.run("item video_list 1 comments_button", "type comment_input x");
        assertTrue(shown, shown.contains("button_comment (OSImageView) [disabled]"));
        // The partial mention "@bo" opens a suggestion popup listing bob_ray; after the two taps
        // below, the posted text holds the full username.
        shown = screen.run("type comment_input nice @bo");
        assertTrue(shown, shown.contains("(popup)") && shown.contains("username (OSTextView) \"bob_ray\""));
        shown = screen.run("tap root", "tap button_comment");
        assertTrue(shown, shown.contains("comment (OSTextView) \"nice @bob_ray\""));
        // Back, the post shows the comment and the new total.
        shown = screen.run("back");
        assertTrue(shown, shown.contains("label_comment_count (OSTextView) \"1 \"") && shown.contains("ann_lee nice @bob_ray"));
        assertEquals(1, count("contents/" + photo + "/comments"));
    }

    @Test
    public void copiesRepliesToReportsAndDeletesComments() throws Exception {
        annSeesBobsPhoto();
        // Bob comments through the API before ann adds her own, so the later steps find bob's
        // comment at comments row 1 and ann's at row 0.
        api("POST", "contents/" + photo + "/comment", bob[1], "comment", "first set done");
        screen.run("item video_list 1 comments_button", "type comment_input mine", "tap button_comment");
        // Menu option 0 on bob's row copies its text to the clipboard, which is read back through
        // the system service.
        screen.run("item comments 1", "item - 0");
        assertEquals("first set done", ((ClipboardManager) screen.activity().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // Option 1 starts a reply, filling the input with the author's mention and a trailing
        // space.
        String shown = screen.run("item comments 1", "item - 1");
        assertTrue(shown, shown.contains("comment_input (OSUserSuggestionEditText) \"@bob_ray \""));
        // Bob's comment can be reported, ann's own deleted.
        screen.run("type comment_input ", "item comments 1", "item - 2", "tap button1");
        assertEquals("[Comment]", reports().toString());
        // On ann's own row, the same option 2 deletes instead, leaving only bob's comment on the
        // server.
        shown = screen.run("item comments 0", "item - 2", "tap button1");
        assertFalse(shown, shown.contains("\"mine\""));
        assertEquals(1, count("contents/" + photo + "/comments"));
    }

    /** With the server gone, a pull to refresh stops its spinner and a failed delete closes its progress dialog. */
    @Test
    public void failedRefreshesAndDeletesStopWaiting() throws Exception {
        annSeesBobsPhoto();
        screen.run("item video_list 1 comments_button", "type comment_input mine", "tap button_comment");
        // With the server stopped, every later request fails, so each step below exercises the
        // failure path.
        server.stop();
        // A drag of 300 on the list starts a pull to refresh; its spinner must be off once the
        // error toast shows.
        String shown = screen.run("drag comments 300");
        assertTrue(shown, shown.contains("toast: Something went wrong") && !refreshing());
        shown = screen.run("item comments 0", "item - 2", "tap button1");
        assertTrue(shown, !shown.contains("(dialog)") && shown.contains("\"mine\"") && shown.contains("toast: Something went wrong"));
        // The notifications screen has its own swipe_refresh and is checked the same way.
        screen.run("back", "menu action_notifications", "drag notification_list 300");
        assertFalse(refreshing());
    }

    /**
     * Looks the view up on whichever screen is showing, so the same helper serves both the
     * comments and the notifications screens.
     */
    private boolean refreshing() {
        return ((SwipeRefreshLayout) screen.view("swipe_refresh")).isRefreshing();
    }

    /** The content types of the reports the server holds. */
    private List<String> reports() {
        // Reaches the server's private report list through two reflective lookups, mSocial and
        // then reports, so renaming either field breaks this helper; each report's c field holds
        // its type.
        List<?> reports = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "mSocial"), "reports");
        List<String> types = new java.util.ArrayList<>();
        for (Object report : reports) types.add(ReflectionHelpers.getField(report, "c"));
        return types;
    }

    @Test
    public void resharesAndUnsharesAndSeesWhoReshared() throws Exception {
        annSeesBobsPhoto();
        // Share option 0 reshares the post to ann's profile, and the shares list then names her.
        String shown = screen.run("item video_list 1 button_share", "item - 0", "item video_list 1 shares_button");
        assertTrue(shown, shown.contains("\"Shares\"") && shown.contains("username (OSTextView) \"ann_lee\""));
        shown = screen.run("back", "item video_list 1 button_share");
        // Once the post is reshared, the same menu offers removal, and its option 0 undoes the
        // share on the server.
        assertTrue(shown, shown.contains("\"Remove from my profile\""));
        screen.run("item - 0");
        assertEquals(0, count("contents/" + photo + "/shares"));
    }

    @Test
    public void opensTheResharerFromTheFeed() throws Exception {
        // Carl reshares bob's text post and ann follows only carl, so the post reaches ann's feed
        // through the reshare and carries the Shared by label.
        String[] carl = user("carl_fox");
        bob = user("bob_ray");
        String post = api("POST", "contents/text", bob[1], "title", "Leg day", "description", "squats", "public", "true").getAsJsonObject().get("id").getAsString();
        api("POST", "contents/" + post + "/share", carl[1]);
        ann = user("ann_lee");
        api("POST", "users/" + carl[0] + "/follow", ann[1]);
        startAs(ann);
        String shown = screen.run("tap feed", "item - 2");
        assertTrue(shown, shown.contains("special_label (OSTextView) \"Shared by carl_fox\""));
        // Tapping the reshare label opens carl's profile, not bob's.
        shown = screen.run("item video_list 1 special_group");
        assertTrue(shown, shown.contains("label_username (OSTextView) \"carl_fox\""));
    }

    @Test
    public void sharesALinkOutsideTheApp() throws Exception {
        annSeesBobsPhoto();
        // Share option 1 sends a link out of the app: screen.outside() is the chooser intent, and
        // its EXTRA_INTENT carries the send intent with the link text.
        screen.run("item video_list 1 button_share", "item - 1");
        Intent send = screen.outside().getParcelableExtra(Intent.EXTRA_INTENT);
        // The short id comes from the view endpoint, so the expected link is built from the same
        // value the app used.
        String shortId = api("GET", "contents/" + photo + "/view", ann[1]).getAsJsonArray().get(0).getAsJsonObject().get("shortId").getAsString();
        assertEquals(Intent.ACTION_CHOOSER, screen.outside().getAction());
        assertEquals("https://app.example/bob_ray/" + shortId, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportsAPost() throws Exception {
        annSeesBobsPhoto();
        // Overflow option 0 opens a report dialog titled for the post type; its option 1 files a
        // report of type Photo.
        String shown = screen.run("item video_list 1 button_overflow", "item - 0");
        assertTrue(shown, shown.contains("\"Report photo\""));
        screen.run("item - 1");
        assertEquals("[Photo]", reports().toString());
    }

    @Test
    public void followsAndUnfollowsFromAPost() throws Exception {
        annSeesBobsPhoto();
        // The follow badge sits on the author's avatar.
        screen.run("item video_list 1 avatar");
        assertEquals(1, count("users/" + ann[0] + "/following"));
        screen.run("item video_list 1 avatar");
        assertEquals(0, count("users/" + ann[0] + "/following"));
        // Redrawn on each toggle, the photo still counts only the view it was shown for.
        assertEquals(1, api("GET", "contents/" + photo + "/view", ann[1]).getAsJsonArray().get(0).getAsJsonObject().get("views").getAsInt());
    }

    @Test
    public void readsNotificationsNewAndReadAndOpensEach() throws Exception {
        annSeesBobsPhoto();
        // Ann posts her own photo so that bob's like, comment and share on it notify her.
        String mine = api("POST", "contents/photo", ann[1], "description", "deadlift pr", "photoURL", server.url().replace("api/", "blob/static/p.png"),
                "public", "true").getAsJsonObject().get("id").getAsString();
        api("POST", "users/" + ann[0] + "/follow", bob[1]);
        // At this point the only event is bob's follow, and the list shows no Recent header.
        String shown = screen.run("menu action_notifications");
        assertTrue(shown, shown.contains("\"bob_ray started following you") && !shown.contains("\"Recent\""));
        api("POST", "contents/" + mine + "/like", bob[1]);
        api("POST", "contents/" + mine + "/comment", bob[1], "comment", "strong @ann_lee");
        api("POST", "contents/" + mine + "/share", bob[1]);
        // Bob invites ann into his public community and asks to join her private one; the request
        // becomes the newest notification.
        String lifters = api("POST", "communities", bob[1], "name", "Lifters", "accessibility", "Public").getAsJsonObject().get("id").getAsString();
        api("POST", "communities/" + lifters + "/invite/send/" + ann[0], bob[1]);
        String runners = api("POST", "communities", ann[1], "name", "Runners", "accessibility", "Private").getAsJsonObject().get("id").getAsString();
        api("POST", "communities/" + runners + "/join", bob[1]);
        shown = screen.run("back", "menu action_notifications");
        // On reopening, the Recent header comes before the join request and no Older header shows.
        assertTrue(shown, shown.indexOf("\"Recent\"") < shown.indexOf("bob_ray asked to join Runners") && !shown.contains("\"Older\""));
        // Newest first: request, invite, share, mention, comment, like, follow.
        String[] opens = {"role (OSTextView) \"Requested\"", "Lifters", "deadlift pr", "deadlift pr", "deadlift pr", "deadlift pr", "label_username (OSTextView) \"bob_ray\""};
        // Each row is opened through its description. The screen must show opens[i] and no longer
        // show notification_list, and back returns to the list for the next index.
        for (int i = 0; i < opens.length; i++) {
            shown = screen.run("item - " + i + " description");
            assertTrue(i + ": " + shown, shown.contains(opens[i]) && !shown.contains("notification_list"));
            shown = screen.run("back");
        }
        // Once every row has been opened, the follow row sits below the Older header.
        assertTrue(shown, shown.indexOf("\"Older\"") < shown.indexOf("started following"));
    }

    /** Rows newer than the last pull are recent, even when no row is older; the last recent row closes its card. */
    @Test
    public void marksNotificationsSinceTheLastPullAsRecent() throws Exception {
        annSeesBobsPhoto();
        // Only this post's id matters here, so it is created with an outside URL and no public
        // flag.
        String mine = api("POST", "contents/photo", ann[1], "description", "deadlift pr", "photoURL", "http://x/p.jpg").getAsJsonObject().get("id").getAsString();
        // Opening and closing the list marks a pull, so the follow and like made after it count as
        // recent.
        screen.run("menu action_notifications", "back");
        api("POST", "users/" + ann[0] + "/follow", bob[1]);
        api("POST", "contents/" + mine + "/like", bob[1]);
        assertTrue(screen.run("menu action_notifications").contains("\"Recent\""));
        api("POST", "contents/" + mine + "/share", bob[1]);
        api("POST", "contents/" + mine + "/comment", bob[1], "comment", "strong");
        screen.run("back", "menu action_notifications");
        // The row at adapter position 1 must use the card_bottom background, checked through the
        // resource id that the shadow drawable records.
        View last = ((RecyclerView) screen.view("notification_list")).findViewHolderForAdapterPosition(1).itemView;
        assertEquals(R.drawable.card_bottom, shadowOf(last.getBackground()).getCreatedFromResId());
    }

    /** Delivers a push as Parse would and opens the notification it shows; returns what the app then shows. */
    private String push(String data) {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications makes index 0 below the one this push posted.
        notifications.cancelAll();
        // Broadcasts the push library's receive action with the payload in its data extra, limited
        // to the app's own package.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("com.parse.Data", data));
        screen.settle();
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("bob_ray did something", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        try {
            // PendingIntent.send throws a checked exception; wrapping it in an AssertionError
            // keeps push free of a throws clause.
            shown.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        screen.settle();
        return screen.describe();
    }

    @Test
    public void opensWhatAPushNames() throws Exception {
        annSeesBobsPhoto();
        // A like push opens the post it names.
        String shown = push("{\"alert\":\"bob_ray did something\",\"type\":\"like\",\"content_id\":\"" + photo + "\"}");
        assertTrue(shown, shown.contains("description (OSTextView) \"squat day\""));
        // A follow push opens bob's profile; back then lands on MainActivity, so the profile was
        // opened on top of the main screen.
        shown = push("{\"alert\":\"bob_ray did something\",\"type\":\"follow\",\"user_id\":\"" + bob[0] + "\"}");
        assertTrue(shown, shown.contains("label_username (OSTextView) \"bob_ray\""));
        screen.run("back");
        assertTrue(screen.activity() instanceof MainActivity);
    }
}
