package co.lormelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;

import co.lormelin.android.api.http.UploadPhotoTask;
import co.lormelin.android.ui.activity.OSActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Section F: communities, from Explore, as owners, members and others see them. */
public class CommunityTest extends AppTest {

    /**
     * owner[1] is the token returned by user. The type goes out as the accessibility field, and
     * the new community's id is read back from the reply.
     */
    private String community(String[] owner, String name, String type) throws IOException {
        return api("POST", "communities", owner[1], "name", name, "description", "About " + name, "accessibility", type)
                .getAsJsonObject().get("id").getAsString();
    }

    /**
     * The communities field is a JSON array literal holding one id, so "c1" is sent as ["c1"]. The
     * post is text-only, has an empty description and is not public.
     */
    private String post(String[] author, String community, String title) throws IOException {
        return api("POST", "contents/text", author[1], "title", title, "description", "", "communities", "[\"" + community + "\"]",
                "public", "false").getAsJsonObject().get("id").getAsString();
    }

    /** The position of a community by name in a list the server gives the viewer. */
    private int position(String path, String[] viewer, String name) throws IOException {
        // The index is in the server's order for this viewer's token. Tests feed it to "item
        // community_list N", which relies on the app listing communities in that same order.
        JsonArray list = api("GET", path, viewer[1]).getAsJsonArray();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("name").getAsString().equals(name)) return i;
        }
        // -1 means the name is absent; deletesOwnCommunity asserts exactly this after a delete.
        return -1;
    }

    /** Signs in and opens a community from Explore's "all communities" list. */
    private String open(String[] viewer, String name) throws IOException {
        // Signing in comes first, so the session exists before any screen command runs.
        startAs(viewer);
        // Java evaluates the position argument before run is called, so the server is asked for
        // the index before any of the taps happen.
        return screen.run("tap explore", "tap all_communities", "item community_list " + position("communities/top", viewer, name));
    }

    /** The user's membership (communityUser) as the server lists the community's members to the viewer, or null. */
    private JsonObject membership(String community, String[] user, String[] viewer) throws IOException {
        // The match is on user[0], the user id rather than the token. The list is fetched with the
        // viewer's token, so an owner and a member may see different answers.
        for (JsonElement member : api("GET", "communities/" + community + "/users", viewer[1]).getAsJsonArray()) {
            if (member.getAsJsonObject().get("id").getAsString().equals(user[0])) return member.getAsJsonObject().getAsJsonObject("communityUser");
        }
        // Null means the user is not among the listed members, for example after being removed or
        // declining.
        return null;
    }

    /** Picks an image in the gallery and answers the crop screen as it would. */
    private void pickAndCrop(String imageView) throws IOException {
        // A fresh 80 by 60 PNG is written to the app cache on every call. Its path goes to the
        // pick command, and crop then finishes the crop screen.
        screen.run("tap " + imageView, "pick " + image("picked.png", 80, 60), "crop");
    }

    @Test
    public void listsMyAndAllCommunities() throws Exception {
        String[] ann = user("ann_lee");
        community(ann, "Runners", "Public");
        startAs(ann);
        // ann owns only Runners, so her own list must show it with the Owner label and must not
        // show other communities.
        String shown = screen.run("tap explore", "tap my_communities");
        assertTrue(shown, shown.contains("\"Runners\"") && shown.contains("join (OSTextView) \"Owner\"") && !shown.contains("Lifting Club"));
        // The compact list is kept for the next time.
        shown = screen.run("menu menu_list_type", "back", "tap all_communities");
        assertTrue(shown, shown.contains("\"Lifting Club\"") && shown.contains("role (OSTextView) \"Join\""));
        // With the server gone, a pull to refresh shows the error and stops its spinner.
        server.stop();
        // Stopping the server makes the refresh request fail, so the swipe spinner must stop even
        // on the error path.
        shown = screen.run("drag community_list 300");
        assertTrue(shown, shown.contains("toast: Something went wrong") && !((SwipeRefreshLayout) screen.view("swipe_refresh")).isRefreshing());
    }

    /** An icon whose first upload finds no file is retried as the community's icon and reported once; a banner never there reports one failure. */
    @Test
    public void iconUploadIsRetriedForTheCommunityAndReportedOnce() throws Exception {
        startAs(user("ann_lee"));
        List<Runnable> uploads = new ArrayList<>();
        // AsyncTasks are queued into uploads instead of running, so the test can decide when each
        // upload attempt happens.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        List<String> reports = new ArrayList<>();
        // Renaming the icon away makes the first attempt find no file. It is renamed back before
        // the queued retry runs.
        File icon = image("icon.png", 64, 64), away = new File(icon.getPath() + ".away");
        assertTrue(icon.renameTo(away));
        new UploadPhotoTask((OSActivity) screen.activity(), icon, (type, url, result) -> reports.add(result + " " + url)).uploadCommunityIcon("c1");
        screen.settle();
        uploads.remove(0).run();
        assertTrue(away.renameTo(icon));
        screen.settle();
        uploads.remove(0).run();
        screen.settle();
        // Two upload attempts ran, but only the successful retry may report, and its URL points
        // under blob/icons.
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).matches("SUCCESS .*/blob/icons/.*"));

        // This banner uses the away path, which no longer exists after the icon was renamed back,
        // so every attempt fails.
        new UploadPhotoTask((OSActivity) screen.activity(), away, (type, url, result) -> reports.add(result + " " + url)).uploadCommunityBanner("c1");
        // Three queued attempts are run by hand; each settle lets the previous one's result queue
        // the next.
        for (int i = 0; i < 3; i++) {
            screen.settle();
            uploads.remove(0).run();
        }
        screen.settle();
        // subList skips the icon's success report, leaving exactly one banner failure.
        assertEquals("[UNREACHABLE null]", reports.subList(1, reports.size()).toString());
        // With the server gone, the signature is asked for three times, then the failure is reported.
        server.stop();
        new UploadPhotoTask((OSActivity) screen.activity(), icon, (type, url, result) -> reports.add(result + " " + url)).uploadCommunityIcon("c1");
        screen.settle();
        // Only settle runs here, and the list grows by one more UNREACHABLE report for the icon
        // sent with the server down.
        assertEquals("[UNREACHABLE null, UNREACHABLE null]", reports.subList(1, reports.size()).toString());
    }

    @Test
    public void showsACommunityByPopularAndNewAndHidesAPrivateOne() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        String runners = community(ann, "Runners", "Public");
        community(ann, "Lifters", "Private");
        // Bob's like on the older post makes it rank first under Popular, while New puts "Long
        // run" first.
        String older = post(ann, runners, "Hill repeats");
        post(ann, runners, "Long run");
        api("POST", "contents/" + older + "/like", bob[1]);
        String shown = open(bob, "Runners");
        // The community's header shows its title, the post count of 2, and Join, because bob is
        // not a member.
        assertTrue(shown, shown.contains("title (OSTextView) \"Runners\"") && shown.contains("posts (OSTextView) \"2\"")
                && shown.contains("action (OSTextView) \"Join\""));
        assertTrue(shown, shown.indexOf("Hill repeats") < shown.indexOf("Long run"));
        shown = screen.run("tap switcher_right");
        assertTrue(shown, shown.indexOf("Long run") < shown.indexOf("Hill repeats"));
        // A post opens the community's posts, starting at that one.
        shown = screen.run("item video_list 1");
        assertTrue(shown, shown.contains("\"Long run\"") && screen.activity().getIntent().getStringExtra("fragment_class").endsWith("CommunityContentListFragment"));

        // Two backs return to the all-communities list, where the private community's index is
        // looked up with bob's token.
        shown = screen.run("back", "back", "item community_list " + position("communities/top", bob, "Lifters"));
        assertTrue(shown, shown.contains("This community is private") && shown.contains("action (OSTextView) \"Request\""));
    }

    @Test
    public void joinsAPublicCommunityAndRequestsAPrivateOne() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        String runners = community(ann, "Runners", "Public"), lifters = community(ann, "Lifters", "Private");
        // The index for Lifters is read from the server up front and used after returning from
        // Runners.
        int at = position("communities/top", bob, "Lifters");
        String shown = open(bob, "Runners") + screen.run("tap action");
        assertTrue(shown, shown.contains("action (OSTextView) \"Joined\""));
        // Tapping Join on a public community makes bob a Member on the server, not just on screen.
        assertEquals("Member", membership(runners, bob, bob).get("communityRoleId").getAsString());

        shown = screen.run("back", "item community_list " + at, "tap action");
        assertTrue(shown, shown.contains("action (OSTextView) \"Requested\""));
        // For a private community the same tap leaves a pending communityRequest instead of a
        // membership.
        assertTrue(api("GET", "communities/" + lifters, bob[1]).getAsJsonObject().has("communityRequest"));
    }

    @Test
    public void leavesACommunityAndCancelsARequest() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        String runners = community(ann, "Runners", "Public"), lifters = community(ann, "Lifters", "Private");
        api("POST", "communities/" + runners + "/join", bob[1]);
        // Joining the private community through the API creates a request rather than a
        // membership, and the second half of the test cancels it.
        api("POST", "communities/" + lifters + "/join", bob[1]);
        int at = position("communities/top", bob, "Lifters");
        String shown = open(bob, "Runners") + screen.run("tap action");
        assertTrue(shown, shown.contains("Leave this community?"));
        // button1 confirms the leave dialog, and the action label goes back to Join.
        shown = screen.run("tap button1");
        assertTrue(shown, shown.contains("action (OSTextView) \"Join\""));
        assertFalse(api("GET", "communities/" + runners, bob[1]).getAsJsonObject().has("communityUser"));

        shown = screen.run("back", "item community_list " + at, "tap action", "tap button1");
        assertTrue(shown, shown.contains("action (OSTextView) \"Join\""));
        assertFalse(api("GET", "communities/" + lifters, bob[1]).getAsJsonObject().has("communityRequest"));
    }

    @Test
    public void acceptsAndDeclinesInvites() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        String runners = community(ann, "Runners", "Public"), lifters = community(ann, "Lifters", "Private");
        // Lifters is invited first, matching the order the invites card lists: Lifters at role 0
        // and Runners at role 1.
        api("POST", "communities/" + lifters + "/invite/send/" + bob[0], ann[1]);
        api("POST", "communities/" + runners + "/invite/send/" + bob[0], ann[1]);
        startAs(bob);
        // The invites card (Explore's third row) lists Lifters, then Runners.
        String shown = screen.run("tap explore", "item community_list 2 role 0");
        assertTrue(shown, shown.contains("You have been invited to this community"));
        // button1 accepts the invite and makes bob a Member of Lifters.
        screen.run("tap button1");
        assertEquals("Member", membership(lifters, bob, bob).get("communityRoleId").getAsString());
        // Now a member, the same button offers to leave.
        shown = screen.run("item community_list 2 role 0");
        assertTrue(shown, shown.contains("Leave this community?"));

        // button2 declines the Runners invite, which must remove the communityInvite on the
        // server.
        screen.run("back", "item community_list 2 role 1", "tap button2");
        assertFalse(api("GET", "communities/" + runners, bob[1]).getAsJsonObject().has("communityInvite"));
        // No longer invited, the button joins the public community.
        screen.run("item community_list 2 role 1");
        assertEquals("Member", membership(runners, bob, bob).get("communityRoleId").getAsString());
        // Left after accepting, the invite is used up: the button requests to join again.
        shown = screen.run("item community_list 2 role 0", "tap button1", "item community_list 2 role 0");
        assertFalse(shown, shown.contains("You have been invited"));
        assertTrue(api("GET", "communities/" + lifters, bob[1]).getAsJsonObject().has("communityRequest"));
    }

    @Test
    public void deletesOwnCommunity() throws Exception {
        String[] ann = user("ann_lee");
        String runners = community(ann, "Runners", "Public");
        startAs(ann);
        // The owner's role button in Explore's featured list, found by position, offers to delete.
        String shown = screen.run("tap explore", "tap role " + position("communities/featured", ann, "Runners"));
        assertTrue(shown, shown.contains("Delete this community for everyone?"));
        shown = screen.run("tap button1");
        assertFalse(shown, shown.contains("\"Runners\""));
        // After the delete the community is gone from the server's top list as well as from the
        // screen.
        assertEquals(-1, position("communities/top", ann, "Runners"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the host draws, so that a picture that cannot be decoded there fails here
    public void createsACommunityWithIconAndBanner() throws Exception {
        String[] ann = user("ann_lee");
        startAs(ann);
        // The type picker's entries are tapped by index: 2 gives Private here, and 1 gives
        // Restricted in editsACommunity.
        screen.run("tap explore", "tap my_communities", "tap new_community", "type name Trail Runners", "type description Off road runs",
                "tap type", "item - 2");
        pickAndCrop("avatar");
        pickAndCrop("banner");
        String shown = screen.run("menu finish");
        // On success the toast appears and the screen returns to the Communities list.
        assertTrue(shown, shown.contains("toast: Community created") && screen.activity().getTitle().equals("Communities"));
        JsonObject created = api("GET", "communities/joined", ann[1]).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Trail Runners", created.get("name").getAsString());
        assertEquals("Private", created.get("communityTypeId").getAsString());
        assertEquals("Owner", created.getAsJsonObject("communityUser").get("communityRoleId").getAsString());
        // Reading one byte from each stored URL shows that the icon and the banner really reached
        // the server.
        assertTrue(new URL(created.get("iconURL").getAsString()).openStream().read() >= 0);
        assertTrue(new URL(created.get("bannerURL").getAsString()).openStream().read() >= 0);
    }

    @Test
    public void createRefusesMissingOrShortFieldsAndATakenName() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        // Bob already owns Runners, so ann's form passes every local check and fails only on the
        // server's name check.
        community(bob, "Runners", "Public");
        startAs(ann);
        screen.run("tap explore", "tap my_communities", "tap new_community");
        assertTrue(screen.run("menu finish").contains("toast: Enter a name"));
        // Each attempt fixes the previous complaint, so the toasts follow the form's order of
        // checks: name, its length, description, its length, then type.
        assertTrue(screen.run("type name Run", "menu finish").contains("toast: Name must be at least 4 characters"));
        assertTrue(screen.run("type name Runners", "menu finish").contains("toast: Enter a description"));
        assertTrue(screen.run("type description Fun", "menu finish").contains("toast: Description must be at least 4 characters"));
        assertTrue(screen.run("type description Road running", "menu finish").contains("toast: Choose who can see and join"));
        // Without an icon or banner each asks once; "Back" stays, "Yes" posts.
        assertTrue(screen.run("tap type", "item - 0", "menu finish").contains("Create the community without an icon?"));
        // button2 stays on the form, yet the icon question is not repeated; the next finish asks
        // only about the banner.
        assertTrue(screen.run("tap button2", "menu finish").contains("Create the community without a banner?"));
        String shown = screen.run("tap button1");
        // The server's refusal keeps the user on the New community screen with the error toast.
        assertTrue(shown, shown.contains("toast: A community with this name already exists") && screen.activity().getTitle().equals("New community"));
    }

    @Test
    public void editsACommunity() throws Exception {
        String[] ann = user("ann_lee");
        String runners = community(ann, "Runners", "Public");
        String shown = open(ann, "Runners");
        // For the owner the header action reads Edit instead of Join or Joined.
        assertTrue(shown, shown.contains("action (OSTextView) \"Edit\""));
        shown = screen.run("tap action");
        assertTrue(shown, shown.contains("name (OSEditText) \"Runners\"") && shown.contains("type (OSTextView) \"Public\""));
        // The final button1 answers a dialog shown after finish, since the community has no icon
        // or banner yet.
        shown = screen.run("type description Trail and road", "tap type", "item - 1", "menu finish", "tap button1");
        assertTrue(shown, shown.contains("toast: Community updated"));
        JsonObject edited = api("GET", "communities/" + runners, ann[1]).getAsJsonObject();
        assertEquals("Trail and road", edited.get("description").getAsString());
        assertEquals("Restricted", edited.get("communityTypeId").getAsString());
    }

    @Test
    public void acceptsAndDismissesJoinRequests() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray"), cat = user("cat_fox");
        String lifters = community(ann, "Lifters", "Private");
        api("POST", "communities/" + lifters + "/join", bob[1]);
        api("POST", "communities/" + lifters + "/join", cat[1]);
        open(ann, "Lifters");
        String shown = screen.run("menu view_members");
        // Pending requesters are not members, so the member list shows only ann as Owner.
        assertTrue(shown, shown.contains("\"ann_lee\"") && shown.contains("role (OSTextView) \"Owner\"") && !shown.contains("bob_ray"));
        shown = screen.run("menu requests");
        assertTrue(shown, shown.contains("\"bob_ray\"") && shown.contains("\"cat_fox\"") && shown.contains("\"Requested\""));
        assertTrue(screen.run("tap role 0").contains("Accept request"));
        // item 0 accepts bob. Bob then drops off the request list, so row 0 is cat, and item 1
        // dismisses her.
        screen.run("item - 0", "tap role 0", "item - 1");
        assertEquals("Member", membership(lifters, bob, ann).get("communityRoleId").getAsString());
        assertNull(membership(lifters, cat, ann));
        // Both requests are resolved, so the server's request list is empty.
        assertEquals(0, api("GET", "communities/" + lifters + "/requests", ann[1]).getAsJsonArray().size());
    }

    @Test
    public void promotesDemotesTransfersAndRemovesMembers() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray"), cat = user("cat_fox");
        String runners = community(ann, "Runners", "Public");
        api("POST", "communities/" + runners + "/join", bob[1]);
        api("POST", "communities/" + runners + "/join", cat[1]);
        open(ann, "Runners");
        // Rows: ann_lee (Owner), bob_ray, cat_fox.
        String shown = screen.run("tap members_button", "tap role 1");
        // A plain member's menu offers promotion and removal.
        assertTrue(shown, shown.contains("Make moderator") && shown.contains("Remove from community"));
        screen.run("item - 0");
        assertEquals("Moderator", membership(runners, bob, ann).get("communityRoleId").getAsString());
        shown = screen.run("tap role 1");
        // A moderator's menu offers Make owner and Demote; item 1 demotes bob back to Member.
        assertTrue(shown, shown.contains("Make owner") && shown.contains("Demote to member"));
        screen.run("item - 1");
        assertEquals("Member", membership(runners, bob, ann).get("communityRoleId").getAsString());
        // The first tap on cat makes her moderator, the second makes her owner. Handing over
        // ownership leaves ann as Moderator, as the two asserts check.
        screen.run("tap role 2", "item - 0", "tap role 2", "item - 0");
        assertEquals("Owner", membership(runners, cat, ann).get("communityRoleId").getAsString());
        assertEquals("Moderator", membership(runners, ann, ann).get("communityRoleId").getAsString());
        // A moderator may still remove a member.
        screen.run("tap role 1", "item - 0");
        assertNull(membership(runners, bob, ann));
    }

    @Test
    public void sendsAndCancelsInvites() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray"), cat = user("cat_fox");
        String runners = community(ann, "Runners", "Public");
        open(ann, "Runners");
        // Typing into the search field lists matching users with an Invite button.
        String shown = screen.run("menu invite", "type android:search_src_text bob");
        assertTrue(shown, shown.contains("\"bob_ray\"") && shown.contains("role (OSTextView) \"Invite\""));
        screen.run("tap role 0", "item - 0");
        // Bob accepts through the API, and the membership check uses ann's token.
        api("POST", "communities/" + runners + "/invite/accept", bob[1]);
        assertEquals("Member", membership(runners, bob, ann).get("communityRoleId").getAsString());

        shown = screen.run("type android:search_src_text cat", "tap role 0", "item - 0");
        assertTrue(shown, shown.contains("role (OSTextView) \"Invited\""));
        // The second tap on cat cancels the invite, so cat has no invited communities left.
        screen.run("tap role 0", "item - 0");
        assertEquals(0, api("GET", "communities/invited", cat[1]).getAsJsonArray().size());
        screen.run("tap role 0", "item - 0");
        // The invite is sent again and cat dismisses it herself, so she must not end up a member.
        api("POST", "communities/" + runners + "/invite/dismiss", cat[1]);
        assertNull(membership(runners, cat, ann));
    }

    @Test
    public void removesAPostFromTheCommunity() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        String runners = community(ann, "Runners", "Public");
        api("POST", "communities/" + runners + "/join", bob[1]);
        post(bob, runners, "Hill repeats");
        open(ann, "Runners");
        // Row 1 is bob's post, below the community header, and the owner's overflow menu offers
        // removal from the community.
        String shown = screen.run("item video_list 1", "tap button_overflow");
        assertTrue(shown, shown.contains("Remove from community"));
        shown = screen.run("item - 1", "tap button1");
        // After removal the community's New list is empty and the screen is back on the community
        // page.
        assertEquals(0, api("GET", "communities/" + runners + "/media/new", ann[1]).getAsJsonArray().size());
        assertTrue(shown, shown.contains("title (OSTextView) \"Runners\""));
    }

    @Test
    public void showsThePostsOfAllMyCommunitiesByPopularAndNew() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        String runners = community(ann, "Runners", "Public"), lifters = community(ann, "Lifters", "Private");
        String stretchers = community(bob, "Stretchers", "Public");
        api("POST", "communities/" + runners + "/join", bob[1]);
        String older = post(bob, runners, "Hill repeats");
        post(ann, lifters, "Deadlifts");
        post(bob, stretchers, "Sun salute");
        api("POST", "contents/" + older + "/like", ann[1]);
        startAs(ann);
        String shown = screen.run("menu action_communities_feed");
        // Ann belongs to Runners and Lifters only, so "Sun salute" from Stretchers is absent. Her
        // like puts "Hill repeats" first under Popular.
        assertTrue(shown, shown.contains("Deadlifts") && shown.indexOf("Hill repeats") < shown.indexOf("Deadlifts") && !shown.contains("Sun salute"));
        shown = screen.run("tap switcher_right");
        // Under New the later "Deadlifts" comes before "Hill repeats".
        assertTrue(shown, shown.contains("Hill repeats") && shown.indexOf("Deadlifts") < shown.indexOf("Hill repeats"));
    }

    @Test
    public void aCommunityPagesThroughAllItsPosts() throws Exception {
        String[] ann = user("ann_lee");
        String runners = community(ann, "Runners", "Public");
        // 23 posts are more than one page holds, so the list must load further pages as it is
        // scrolled.
        for (int i = 1; i <= 23; i++) post(ann, runners, "Run " + i);
        open(ann, "Runners");
        // The community's header row, every post and the pager's footer row.
        String shown = screen.run("drag video_list -20000", "drag video_list -20000");
        assertTrue(shown, shown.contains("video_list (QuickReturnRecyclerView) [" + (1 + 23 + 1) + " items]"));
    }
}
