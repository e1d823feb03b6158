/*
 * Tests of the home feed, explore, search, in-app links and single posts that drive the app
 * through text commands on screen and check the screen descriptions those commands return. The api
 * helper seeds the server and reads it back to confirm views, follows and likes. The posts setup
 * runs before each test, and most tests start as Ann and look for Bob's and her own posts. The ann
 * and bob arrays are the only state the tests share.
 */
package co.lormelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import co.lormelin.android.ui.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;

/** Sections B and C: main tabs, the home feed, explore, search, in-app links and a single post. */
public class FeedTest extends AppTest {

    /**
     * Element 0 of each array is the user id used in API paths, and element 1 is the token passed
     * to api as the caller.
     */
    private String[] ann, bob;

    /** Ann is in Lifting Club; Bob posts a text there and a photo to Morning Runners, Ann a photo of her own. */
    @Before
    public void posts() throws IOException {
        ann = user("ann_lee");
        bob = user("bob_ray");
        api("POST", "communities/c-lifting/join", ann[1]);
        api("POST", "communities/c-lifting/join", bob[1]);
        api("POST", "communities/c-runners/join", bob[1]);
        // The hashtag and the mention are what linksInAPostOpenTheirScreens taps. Posting to
        // c-lifting, which Ann joined, puts the post in her "My communities" feed.
        api("POST", "contents/text", bob[1], "description", "Leg day #squat with @ann_lee", "communities", "c-lifting", "public", "true");
        api("POST", "contents/photo", bob[1], "description", "Morning run", "communities", "c-runners", "photoURL", "http://x/run.jpg", "public", "true");
        // Ann's photo has no community, so it is left out of the Lifting Club and Chest listings,
        // which the negative checks rely on.
        api("POST", "contents/photo", ann[1], "description", "My bench", "photoURL", "http://x/bench.jpg", "public", "true");
    }

    @Test
    public void switchesMainTabsAndSlidesTheToolbar() {
        startAs(ann);
        assertTrue(screen.describe().contains("feed_label (OSTextView) \"All\""));
        assertTrue(screen.run("tap trainer").contains("program_list"));
        assertTrue(screen.run("tap explore").contains("muscles (OSTextView) \"Muscles\""));
        assertTrue(screen.run("tap profile").contains("label_username (OSTextView) \"ann_lee\""));
        screen.run("tap social", "drag video_list -600");
        // Dragging the list up by 600 hides the toolbar: the container moves up by the toolbar's
        // full height, with a tolerance of 0.
        assertEquals(-screen.view("toolbar").getHeight(), screen.view("toolbar_container").getY(), 0);
        screen.run("drag video_list 600");
        assertEquals(0, screen.view("toolbar_container").getY(), 0);
    }

    @Test
    public void browsesTheFeedBySourceAndSort() {
        startAs(ann);
        // The 4 items are the header row plus the three posts from setup; the same 1 + n count
        // appears in the paging tests.
        assertTrue(screen.describe().contains("video_list (QuickReturnRecyclerView) [4 items]"));
        // "item - N" picks entry N of the list that the preceding tap opened: entry 1 is "My
        // communities", 2 is "Following" and 3 is Ann's Lifting Club.
        String shown = screen.run("tap feed", "item - 1");
        assertTrue(shown, shown.contains("\"My communities\"") && shown.contains("[2 items]") && shown.contains("Leg day"));
        shown = screen.run("tap feed", "item - 2");
        assertTrue(shown, shown.contains("\"Following\"") && shown.contains("[2 items]") && shown.contains("My bench"));
        shown = screen.run("tap sort", "item - 1", "tap feed", "item - 3");
        assertTrue(shown, shown.contains("feed_label (OSTextView) \"Lifting Club\"") && shown.contains("\"Rising\"") && shown.contains("[2 items]")
                && shown.contains("Leg day"));
        assertTrue(screen.run("longpress feed").contains("toast: Choose which posts to show"));
        // The fixed feed and the sort are kept; a single community is not.
        shown = start().describe();
        assertTrue(shown, shown.contains("feed_label (OSTextView) \"Following\"") && shown.contains("sort_label (OSTextView) \"Rising\""));
    }

    @Test
    public void refreshesPagesAndExpandsTextPosts() throws IOException {
        startAs(ann);
        // With the 22 new posts, Bob has 24 public posts and Ann has 1, so 25 in total.
        for (int i = 1; i <= 22; i++) api("POST", "contents/text", bob[1], "description", "Set " + i, "public", "true");
        RecyclerView list = (RecyclerView) screen.view("video_list");
        // A pull-down refresh loads the first page: 20 posts plus the header gives 21.
        screen.run("drag video_list 800");
        assertEquals(1 + 20, list.getAdapter().getItemCount());
        // Two long upward drags load the next page, which brings in the last 5 posts: 1 + 25.
        screen.run("drag video_list -20000", "drag video_list -20000");
        assertEquals(1 + 25, list.getAdapter().getItemCount());
        // Each text or photo shown counts a view.
        assertTrue(api("GET", "users/" + ann[0] + "/contents", ann[1]).getAsJsonArray().get(0).getAsJsonObject().get("views").getAsInt() > 0);

        // Ten lines make the text long enough to be cut off with a "Read more" footer.
        api("POST", "contents/text", bob[1], "description", "1\n2\n3\n4\n5\n6\n7\n8\n9\n10", "public", "true");
        // The refresh picks up the new post, and the sort entry puts it first in the list.
        String shown = screen.run("drag video_list 20000", "tap sort", "item - 1");
        assertTrue(shown, shown.contains("text_post_footer (OSTextView) \"Read more\""));
        // Tapping the text expands it in place, so the footer goes away.
        assertFalse(screen.run("tap text_post").contains("Read more"));
    }

    @Test
    public void playsTheVisibleVideoMutedAndCountsLoops() throws IOException {
        String video = video(bob, "Bench video", 1000);
        startAs(ann);
        // Newest first, and the header scrolled away: the video is the most visible item.
        screen.run("tap sort", "item - 1");
        // Dragging past the first child's height, plus 20 pixels, scrolls the header out of view.
        screen.run("drag video_list -" + (((RecyclerView) screen.view("video_list")).getChildAt(0).getHeight() + 20));
        ImageView mute = (ImageView) screen.view("mute_indicator");
        // Playback starts muted, and a touch on the video turns the sound on.
        assertEquals(R.drawable.ic_muted, shadowOf(mute.getDrawable()).getCreatedFromResId());
        screen.run("touch video_container");
        assertEquals(R.drawable.ic_unmuted, shadowOf(mute.getDrawable()).getCreatedFromResId());
        // Two waits let the 1000 ms clip run, so the view endpoint reports at least one view.
        screen.run("wait", "wait");
        assertTrue(api("GET", "contents/" + video + "/view", ann[1]).getAsJsonArray().get(0).getAsJsonObject().get("views").getAsInt() > 0);
    }

    @Test
    public void exploreShowsCommunitiesInvitesAndMusclePosts() throws IOException {
        // Bob creates a private community and invites Ann, so explore shows it to her with the
        // role "Invited".
        String crew = api("POST", "communities", bob[1], "name", "Bob Crew", "description", "crew", "accessibility", "private").getAsJsonObject().get("id").getAsString();
        api("POST", "communities/" + crew + "/invite/send/" + ann[0], bob[1]);
        video(bob, "Bench video", 60000);
        startAs(ann);
        String shown = screen.run("tap explore");
        assertTrue(shown, shown.contains("community_list (RecyclerView) [3 items]") && shown.contains("title (OSTextView) \"Morning Runners\"")
                && shown.contains("role (OSTextView) \"Invited\""));
        // The tapped row opens Lifting Club's screen, which shows Ann as already joined.
        shown = screen.run("tap root");
        assertTrue(shown, shown.contains("title (OSTextView) \"Lifting Club\"") && shown.contains("action (OSTextView) \"Joined\""));
        shown = screen.run("back", "tap my_communities");
        // "My communities" lists only Lifting Club, the one community Ann joined.
        assertTrue(shown, shown.contains("[1 items]") && shown.contains("\"Lifting Club\""));
        shown = screen.run("back", "tap all_communities");
        assertTrue(shown, shown.contains("[5 items]") && shown.contains("\"Morning Runners\""));
        // Row 1 of the community list leads to the muscle entries, and entry 0 opens Chest.
        shown = screen.run("back", "item community_list 1", "item - 0");
        assertTrue(shown, shown.startsWith("== LaunchableActivity \"Chest\"") && shown.contains("Bench video") && !shown.contains("My bench"));
    }

    @Test
    public void searchesPeoplePostsAndCommunities() {
        startAs(ann);
        // The first tab matches people, and no username contains "run", so it shows 0 items.
        screen.run("menu action_search", "type search run");
        assertTrue(screen.activity() instanceof SearchActivity);
        assertTrue(screen.describe().contains("[0 items]"));
        String shown = screen.run("type search bob");
        assertTrue(shown, shown.contains("username (OSTextView) \"bob_ray\""));
        // Tab 1 searches posts and tab 2 searches communities; each must leave out Ann's photo or
        // Lifting Club, which do not match.
        shown = screen.run("type search run", "item pager_title_strip 1");
        assertTrue(shown, shown.contains("Morning run") && !shown.contains("My bench"));
        shown = screen.run("item pager_title_strip 2");
        assertTrue(shown, shown.contains("\"Morning Runners\"") && !shown.contains("Lifting Club"));
        // Clearing the query empties the people list.
        assertTrue(screen.run("type search").contains("free (RecyclerView) [0 items]"));
    }

    @Test
    public void linksInAPostOpenTheirScreens() throws IOException {
        video(bob, "Bench video", 60000);
        startAs(ann);
        String shown = screen.run("link muscles Chest");
        assertTrue(shown, shown.startsWith("== LaunchableActivity \"Chest\"") && shown.contains("Bench video"));
        // The long drag scrolls down to Bob's text post so its #squat link can be tapped; the
        // hashtag screen lists that one post.
        shown = screen.run("back", "drag video_list -5000", "link text_post #squat");
        assertTrue(shown, shown.contains("[1 items]") && shown.contains("Leg day"));
        shown = screen.run("back", "link text_post @ann_lee");
        assertTrue(shown, shown.contains("label_username (OSTextView) \"ann_lee\""));
        shown = screen.run("back", "link communities Morning");
        assertTrue(shown, shown.contains("title (OSTextView) \"Morning Runners\""));
    }

    @Test
    public void opensASinglePostByIdAndByShortId() throws IOException {
        // Ann has one post, so entry 0 is her bench photo.
        String bench = api("GET", "users/" + ann[0] + "/contents", ann[1]).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        // Bob's like gives Ann a notification that leads back to this post.
        api("POST", "contents/" + bench + "/like", bob[1]);
        // The assertion below shows that entry 0 is Bob's Morning run photo; only its short id
        // goes into the link.
        String run = api("GET", "users/" + bob[0] + "/contents", bob[1]).getAsJsonArray().get(0).getAsJsonObject().get("shortId").getAsString();
        // A website address ending in the short id lets the profile's link open the post from its
        // short id.
        api("PUT", "users", bob[1], "id", bob[0], "websiteURL", "https://app.example/bob_ray/" + run);
        startAs(ann);
        // Tapping the description of notification 0 opens the liked post by its id.
        String shown = screen.run("menu action_notifications", "item - 0 description");
        assertTrue(shown, shown.contains("[1 items]") && shown.contains("My bench"));
        // Two backs return to the main screen; the search then opens Bob's profile, whose website
        // link is tapped.
        shown = screen.run("back", "back", "menu action_search", "type search bob", "item free 0", "link label_website app.example");
        assertTrue(shown, shown.contains("[1 items]") && shown.contains("Morning run"));
    }

    /** Posts a video of the given length whose file the device can play; returns its id. */
    private String video(String[] user, String description, int ms) throws IOException {
        // The file is named after its length, for example 60000.mp4, so each length gets its own
        // file.
        File file = mp4(ms + ".mp4", ms);
        // The file URI lets playback read the local clip, and the m-chest tag is what puts the
        // video on the Chest screen.
        return api("POST", "contents/video", user[1], "description", description, "muscles", "m-chest", "videoURL", Uri.fromFile(file).toString(),
                "coverURL", "http://x/cover.jpg", "public", "true").getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void aMuscleListPagesThroughAllItsPosts() throws IOException {
        // 23 chest-tagged posts are more than the 20 posts of a first page, so paging is needed to
        // reach all of them.
        for (int i = 1; i <= 23; i++) api("POST", "contents/text", bob[1], "description", "Press " + i, "muscles", "m-chest", "public", "true");
        startAs(ann);
        screen.run("tap explore", "item community_list 1", "item - 0", "drag video_list -20000", "drag video_list -20000");
        // The Popular/Rising row and every post.
        assertEquals(1 + 23, ((RecyclerView) screen.view("video_list")).getAdapter().getItemCount());
    }

    @Test
    public void theFollowIconInPeopleSearchFollows() throws IOException {
        startAs(ann);
        screen.run("menu action_search", "type search bob");
        // The follow icon sits inside the search row, so the touch is aimed at the icon's center,
        // given as fractions of the row's size.
        View row = screen.view("search_holder"), follow = screen.view("follow");
        int[] at = new int[2], icon = new int[2];
        row.getLocationInWindow(at);
        follow.getLocationInWindow(icon);
        // A finger on the middle of the icon.
        screen.run("touch search_holder " + (icon[0] - at[0] + follow.getWidth() / 2f) / row.getWidth() + " " + (icon[1] - at[1] + follow.getHeight() / 2f) / row.getHeight());
        // A touch on the icon follows Bob without opening his profile, so search stays open.
        assertTrue(screen.activity() instanceof SearchActivity);
        assertEquals(1, api("GET", "users/" + ann[0] + "/following", ann[1]).getAsJsonArray().size());
        // The avatar opens the profile and leaves the follow as it is.
        screen.run("tap avatar");
        assertFalse(screen.activity() instanceof SearchActivity);
        assertEquals(1, api("GET", "users/" + ann[0] + "/following", ann[1]).getAsJsonArray().size());
    }
}
