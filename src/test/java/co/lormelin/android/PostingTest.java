/*
 * Drives the app under Robolectric with scripted screen commands and checks each posting flow on
 * screen and through the server's HTTP API. Each test creates users with user(), seeds content
 * with api() or the private helpers at the end, and only then calls startAs, so the first screen
 * loads whatever was seeded. Results are read back through posts() or stack endpoints, and media
 * is fetched from its posted URL to check size and duration. Two tests swap the AsyncTask executor
 * for a list, so uploads run only when the test pulls and runs them one by one between settle()
 * calls.
 */
package co.lormelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lormelin.android.api.http.UploadVideoTask;
import co.lormelin.android.host.MachineFfmpeg;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.MainActivity;
import co.lormelin.android.ui.view.MediaView;
import co.lormelin.android.ui.view.RangeSeekBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Section E: the camera, gallery imports, photo, video, text and stack posts, their edits and deletes. */
public class PostingTest extends AppTest {

    @Test
    public void videoRecordedWithTheCameraIsPostedOnceTheMicrophoneIsAllowed() throws Exception {
        // Registers two shadow cameras, the second facing front, so the camera screen finds a
        // front camera and enables its direction switch, as the assertion below checks.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        String[] ann = user("ann_lee");
        startAs(ann);
        screen.run("menu action_camera");
        assertEquals("Tap to take a photo", text("camera_status"));
        assertTrue(screen.view("direction").isEnabled()); // the camera is open and has a front one

        // The first tap on the mode button only asks for the microphone: with the permission not
        // granted, the screen stays in photo mode.
        screen.run("tap button_mode");
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(screen.activity()).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Tap to take a photo", text("camera_status"));
        // Once the permission is granted, the same tap switches to video mode.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        screen.run("tap button_mode");
        assertEquals("Hold to record a video", text("camera_status"));

        // Press and release record a clip, and forward uploads it before the description screen.
        screen.run("press button_capture", "release button_capture", "tap button_forward");
        assertEquals("Uploaded", text("camera_status"));
        screen.run("type description Warm-up", "tap button_forward");
        JsonObject video = posts(ann).get(0).getAsJsonObject().getAsJsonObject("video");
        // metadata() copies the posted file locally and reads its width, so 640 is the width of
        // the file stored on the server, not of the recorded clip.
        assertEquals("640", metadata(video.get("videoURL").getAsString(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
    }

    @Test
    public void photoTakenWithTheCameraIsPosted() throws Exception {
        String[] ann = user("ann_lee");
        startAs(ann);
        screen.run("menu action_camera", "touch button_capture");
        assertEquals("Uploaded", text("camera_status"));
        screen.run("type description Gym", "tap button_forward");
        JsonObject post = posts(ann).get(0).getAsJsonObject();
        assertEquals("Gym", post.get("description").getAsString());
        // ImageIO decodes the stored photo straight from its URL, so the 640 is the width after
        // upload.
        assertEquals(640, ImageIO.read(new URL(post.getAsJsonObject("photo").get("photoURL").getAsString())).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the host draws, so that a picture that cannot be decoded there fails here
    public void photoFromTheGalleryIsCroppedPostedAndShownInTheFeed() throws Exception {
        String[] ann = user("ann_lee");
        String community = join(ann);
        startAs(ann);
        // An 800x600 image is picked from the gallery, "wait" lets it load, and "crop" answers the
        // crop screen.
        screen.run("menu action_camera", "tap button_upload", "pick " + image("gym.jpg", 800, 600), "wait", "crop");
        assertEquals("Uploaded", text("camera_status"));
        // "item - 0" picks the first entry of the open community list, and back closes that list
        // before posting.
        screen.run("type description Leg day", "tap community_spinner", "item - 0", "back", "tap button_forward");

        JsonObject post = posts(ann).get(0).getAsJsonObject();
        assertEquals("Leg day", post.get("description").getAsString());
        assertEquals(community, post.getAsJsonArray("communities").get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(post.get("public").getAsBoolean());
        // The photo must sit under the server's blob path: the server URL with "api/" replaced by
        // "blob/", so the upload went to this server's storage.
        assertTrue(post.getAsJsonObject("photo").get("photoURL").getAsString().startsWith(server.url().replace("api/", "blob/")));
        assertTrue(screen.activity() instanceof MainActivity);
        // start() relaunches the feed, and describe() quotes each view's text, so the quoted
        // description shows the post is listed.
        assertTrue(start().describe().contains("\"Leg day\""));
    }

    /** A 3 s clip: its second half kept, posted as a square 640 MP4 with its cover, and played in the feed. */
    @Test
    public void videoFromTheGalleryIsTrimmedPostedAndPlayedInTheFeed() throws Exception {
        String[] ann = user("ann_lee");
        String community = join(ann);
        startAs(ann);
        // Dragging the start of the trim bar to its middle keeps 1.5 s to 3 s.
        screen.run("menu action_camera", "tap button_upload", "pick " + mp4("squat.mp4", 3000), "wait",
                "press trim_bar_placeholder", "release trim_bar_placeholder", "tap button_forward");
        assertEquals("Uploaded", text("camera_status"));
        screen.run("type description Squats", "tap muscle_group_spinner", "item - 0", "item - 1", "back",
                "tap community_spinner", "item - 0", "back", "tap button_forward");

        JsonObject post = posts(ann).get(0).getAsJsonObject();
        assertEquals("Squats", post.get("description").getAsString());
        // Spinner items 0 and 1 were both picked above, so two muscle groups are sent.
        assertEquals(2, post.getAsJsonArray("muscles").size());
        assertEquals(community, post.getAsJsonArray("communities").get(0).getAsJsonObject().get("id").getAsString());
        String videoURL = post.getAsJsonObject("video").get("videoURL").getAsString();
        // The height is 640 like the width checked elsewhere, which is what makes the output
        // square.
        assertEquals("640", metadata(videoURL, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // Keeping 1.5 s to 3 s of a 3000 ms clip gives 1500 ms, allowed to be 100 ms off for frame
        // and encoder rounding.
        assertEquals(1500, Integer.parseInt(metadata(videoURL, MediaMetadataRetriever.METADATA_KEY_DURATION)), 100);
        assertEquals(640, ImageIO.read(new URL(post.getAsJsonObject("video").get("coverURL").getAsString())).getHeight());

        // In the feed, newest first with the header scrolled away, the post is the video that plays.
        start().run("tap sort", "item - 1", "drag video_list -" + (((RecyclerView) screen.view("video_list")).getChildAt(0).getHeight() + 20));
        MediaView player = (MediaView) screen.view("video_container");
        // The player keeps its content in the private field mContent, read by reflection to
        // compare with the posted id.
        assertEquals(post.get("id").getAsString(), ((Content) ReflectionHelpers.getField(player, "mContent")).id);
        assertTrue(player.isPlaying());
    }

    /** Back from the post screen rebuilds the trimmer, its bar over the whole clip: the preview loops over what the bar shows. */
    @Test
    public void trimmerRebuiltByBackLoopsOverItsFreshBar() throws Exception {
        startAs(user("ann_lee"));
        screen.run("menu action_camera", "tap button_upload", "pick " + mp4("squat.mp4", 3000), "wait",
                "press trim_bar_placeholder", "release trim_bar_placeholder", "tap button_forward", "tap button_back");
        // After back, the fragment in fragment_frame is the rebuilt trimmer.
        Object trimmer = ((FragmentActivity) screen.activity()).getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        RangeSeekBar<?> bar = ReflectionHelpers.getField(trimmer, "mRangeSeekBar");
        // The bar's selected range must equal the last range the trimmer stored for its preview
        // loop; a stale value left from before the rebuild would make the preview loop over the
        // old window.
        assertEquals(bar.getSelectedMinValue(), ReflectionHelpers.getField(trimmer, "mLastMinValue"));
        assertEquals(bar.getSelectedMaxValue(), ReflectionHelpers.getField(trimmer, "mLastMaxValue"));
    }

    /** A clip whose picture ends before its sound has no frame at the middle of its window for a cover: it still goes on to posting. */
    @Test
    public void clipWithNoFrameForItsCoverGoesOnToPosting() throws Exception {
        startAs(user("ann_lee"));
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // A 1 s 320x180 test pattern at 15 fps is muxed with an endless silent track and cut at 4
        // s, so the picture ends at 1 s while the sound runs to 4 s and the window's middle has no
        // frame.
        MachineFfmpeg.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=320x180:r=15:d=1", "-f", "lavfi", "-i", "anullsrc",
                "-t", "4", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-y", clip.getPath());
        String shown = screen.run("menu action_camera", "tap button_upload", "pick " + clip, "wait", "tap button_forward");
        // The muscle group spinner only exists on the post screen, so its presence shows the flow
        // went on despite no cover frame.
        assertTrue(shown, shown.contains("muscle_group_spinner"));
    }

    @Test
    public void textPostIsPublishedAndShownInTheFeed() throws Exception {
        String[] ann = user("ann_lee");
        String community = join(ann);
        startAs(ann);
        // "menu save" publishes the text post.
        screen.run("menu action_post_text", "type title Rest day", "type post Stretching only",
                "tap community_spinner", "item - 0", "back", "menu save");

        JsonObject post = posts(ann).get(0).getAsJsonObject();
        assertEquals("Rest day", post.get("title").getAsString());
        assertEquals("Stretching only", post.get("description").getAsString());
        assertEquals(community, post.getAsJsonArray("communities").get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(screen.activity() instanceof MainActivity);
        assertTrue(start().describe().contains("\"Stretching only\""));
        // A draft kept by going back is gone once it is posted.
        screen.run("menu action_post_text", "type post Leg day", "back", "menu action_post_text", "menu save", "menu action_post_text");
        assertEquals("", text("post"));
    }

    /** Made from the add-to-stack dialog, filled with two videos, played and opened from the feed, then one video removed. */
    @Test
    public void stackIsCreatedFilledPlayedInTheFeedAndEmptied() throws Exception {
        String[] ann = user("ann_lee");
        // Lunges are posted second, so they are the newest video and the feed's first row.
        String squat = video(ann, "Squat form"), lunge = video(ann, "Lunges");
        startAs(ann);
        // Feed: the newest video (lunges) first. Its overflow: Add to stack, then "New stack…", then MORE.
        screen.run("item video_list 1 button_overflow", "item - 0", "item - 0", "tap button2",
                "type stack_title Legs", "type stack_description Lower body", "tap muscle_group_spinner", "item - 0", "back", "menu save");
        // stacks/self lists ann's stacks, and the one made above is the only one.
        JsonObject stack = api("GET", "contents/stacks/self", ann[1]).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Legs", stack.get("title").getAsString());
        // Only spinner item 0 was picked, so one muscle group is stored.
        assertEquals(1, stack.getAsJsonArray("muscles").size());

        // For rows 1 and 2, overflow item 0 opens Add to stack, where item 1 is the stack just
        // made because item 0 is "New stack…".
        String added = screen.run("item video_list 1 button_overflow", "item - 0", "item - 1",
                "item video_list 2 button_overflow", "item - 0", "item - 1");
        assertTrue(added, added.contains("toast: Added to stack"));
        // Both videos must now be in the stack.
        assertEquals(2, api("GET", "contents/" + stack.get("id").getAsString() + "/stack/videos", ann[1]).getAsJsonArray().size());

        // The stack is now the newest post: it plays its first video, and a tap on a cover plays that one.
        start();
        // The first video added, lunges, is what the stack plays before any cover is tapped.
        MediaView player = (MediaView) screen.view("video_container");
        assertEquals(lunge, ((Content) ReflectionHelpers.getField(player, "mContent")).id);
        // The preview's first child holds the covers; the second cover, for squats, is clicked
        // through its first child.
        ViewGroup covers = (ViewGroup) ((ViewGroup) screen.view("stack_preview")).getChildAt(0);
        ((ViewGroup) covers.getChildAt(1)).getChildAt(0).performClick();
        // settle() lets the click's switch of content run before the player is checked.
        screen.settle();
        assertEquals(squat, ((Content) ReflectionHelpers.getField(player, "mContent")).id);
        assertTrue(player.isPlaying());

        // Tapping the stack's title opens its list, whose dump must name both videos.
        String list = screen.run("item video_list 1 title");
        assertTrue(list, list.contains("\"Lunges\"") && list.contains("\"Squat form\""));

        // From the stack's edit screen, a long press on a video row and menu item 0 remove one
        // video, and save stores the change; squats is what must remain.
        screen.run("back", "item video_list 1 button_overflow", "item - 0", "longpress stackvideo_holder", "item - 0", "menu save");
        JsonArray left = api("GET", "contents/" + stack.get("id").getAsString() + "/stack/videos", ann[1]).getAsJsonArray();
        assertEquals(1, left.size());
        assertEquals(squat, left.get(0).getAsJsonObject().get("id").getAsString());
    }

    /** A video left the stack after the feed loaded: bound again (a follow from the avatar redraws the list), it plays the one left. */
    @Test
    public void stackThatLostAVideoSinceTheFeedLoadedPlaysTheRest() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        String squat = video(bob, "Squat form"), lunge = video(bob, "Lunges");
        // The stack and its two videos are made through the API before ann starts, so her feed
        // loads the stack with both.
        String stack = api("POST", "contents/stack", bob[1], "title", "Legs", "muscles", "[]", "communities", "[]", "public", "true")
                .getAsJsonObject().get("id").getAsString();
        api("POST", "contents/" + stack + "/stack/" + squat + "/video", bob[1]);
        api("POST", "contents/" + stack + "/stack/" + lunge + "/video", bob[1]);
        startAs(ann);
        // The first video leaves the stack only after the feed has loaded it.
        api("DELETE", "contents/" + stack + "/stack/" + squat + "/video", bob[1]);
        // Tapping the avatar follows bob, which redraws the list and binds the stack's row again
        // with its current videos.
        screen.run("item video_list 1 avatar");
        // The player must show lunges, the video still in the stack.
        assertEquals(lunge, ((Content) ReflectionHelpers.getField(screen.view("video_container"), "mContent")).id);
    }

    /** Scrolling a stack's list to its end adds nothing: each video shows once. */
    @Test
    public void stackListShowsEachVideoOnce() throws Exception {
        String[] ann = user("ann_lee");
        StringBuilder clips = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            // Six clips are posted and their ids collected, space separated, to be split back
            // below.
            clips.append(api("POST", "contents/video", ann[1], "description", "Clip " + i, "videoURL", server.url() + "blob/v.mp4").getAsJsonObject().get("id").getAsString()).append(' ');
        }
        String stack = api("POST", "contents/stack", ann[1], "title", "Legs").getAsJsonObject().get("id").getAsString();
        // Each clip id is added to the stack in order.
        for (String clip : clips.toString().trim().split(" ")) api("POST", "contents/" + stack + "/stack/" + clip + "/video", ann[1]);
        startAs(ann);
        // Tapping the title opens the stack's list, and the two long drags scroll to its end,
        // where any further loading would append rows.
        String shown = screen.run("item video_list 1 title", "drag video_list -20000", "drag video_list -20000");
        // The dump must count exactly six rows, so a repeated load does not duplicate videos.
        assertTrue(shown, shown.contains("video_list (QuickReturnRecyclerView) [6 items]"));
    }

    @Test
    public void ownPostIsEditedInPlace() throws Exception {
        String[] ann = user("ann_lee");
        text(ann, "Stretching");
        startAs(ann);
        // Overflow item 0 opens the editor; tapping the public row turns it off, which is checked
        // on the server below.
        String shown = screen.run("item video_list 1 button_overflow", "item - 0",
                "type post Stretching and foam rolling", "tap public_layout", "menu save");
        assertTrue(shown, shown.contains("\"Stretching and foam rolling\""));

        JsonObject post = posts(ann).get(0).getAsJsonObject();
        assertEquals("Stretching and foam rolling", post.get("description").getAsString());
        assertFalse(post.get("public").getAsBoolean());
    }

    @Test
    public void ownPostIsDeletedAfterConfirming() throws Exception {
        String[] ann = user("ann_lee");
        text(ann, "Stretching");
        startAs(ann);
        // Overflow item 1 asks to delete, and button1, the dialog's positive button, confirms it.
        String shown = screen.run("item video_list 1 button_overflow", "item - 1", "tap button1");
        assertFalse(shown, shown.contains("Stretching"));
        assertEquals(0, posts(ann).size());
    }

    @Test
    public void emptyTextPostUntitledStacksAndOtherFilesAreRefused() throws Exception {
        String[] ann = user("ann_lee");
        video(ann, "Squat form");
        startAs(ann);
        // Each save below is refused with one toast, in this order: empty text post, a stack
        // created from the dialog's button1 with no title, a stack form saved with no title, and a
        // picked text file.
        String shown = screen.run("menu action_post_text", "menu save", "back",
                "item video_list 1 button_overflow", "item - 0", "item - 0", "tap button1",
                "item video_list 1 button_overflow", "item - 0", "item - 0", "tap button2", "menu save", "back",
                "menu action_camera", "tap button_upload", "pick " + file("note.txt", "hi".getBytes()), "wait");
        // endsWith checks the four toasts come last and in this order.
        assertTrue(shown, shown.endsWith("toast: Write something first\ntoast: Give the stack a title\n"
                + "toast: Give the stack a title\ntoast: Pick a video or a photo\n"));
        assertEquals(1, posts(ann).size()); // the video only
        // Neither refused stack reached the server.
        assertEquals(0, api("GET", "contents/stacks/self", ann[1]).getAsJsonArray().size());
    }

    @Test
    public void postsOfMyCommunitiesOpenFromTheMenu() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        // Bob posts into the first featured community, and ann joins the same one, so her
        // communities feed includes his post.
        api("POST", "contents/text", bob[1], "title", "", "description", "Deadlift tips", "communities", "[\"" + join(bob) + "\"]", "public", "true");
        join(ann);
        startAs(ann);
        String shown = screen.run("menu action_communities_feed");
        assertTrue(shown, shown.contains("\"Deadlift tips\""));
    }

    /** A video whose first upload finds no cover gets new signatures and reports its URLs once; one never there reports one failure. */
    @Test
    public void videoUploadIsRetriedWithNewSignaturesAndReportedOnce() throws Exception {
        startAs(user("ann_lee"));
        List<Runnable> uploads = new ArrayList<>();
        // Queued uploads collect in this list and run only when the test runs them.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        List<String> reports = new ArrayList<>();
        File clip = mp4("clip.mp4", 1000), cover = image("cover.jpg", 64, 64), away = new File(cover.getPath() + ".away");
        // The cover is moved aside so that the first upload finds no cover file.
        assertTrue(cover.renameTo(away));
        // The callback joins the two URLs so one string can be checked for "null".
        new UploadVideoTask(screen.activity(), clip, cover, urls -> reports.add(urls[0] + " " + urls[1]), null).upload();
        screen.settle();
        // The first attempt runs without a cover; the cover is then put back before the retry
        // runs.
        uploads.remove(0).run();
        assertTrue(away.renameTo(cover));
        screen.settle();
        uploads.remove(0).run();
        screen.settle();
        // One report after the retry, holding two real URLs, means the failed first attempt
        // reported nothing.
        assertEquals(1, reports.size());
        assertFalse(reports.get(0), reports.get(0).contains("null"));

        // The cover path now names no file, so every attempt fails.
        new UploadVideoTask(screen.activity(), clip, away, urls -> reports.add("uploaded"), response -> reports.add("failed")).upload();
        // Three queued attempts are run, each settle() letting the previous result queue the next
        // one.
        for (int i = 0; i < 3; i++) {
            screen.settle();
            uploads.remove(0).run();
        }
        screen.settle();
        // Only the reports after the first test's one are checked: a single "failed", and no
        // "uploaded".
        assertEquals("[failed]", reports.subList(1, reports.size()).toString());
    }

    @Test
    public void backWhileAPhotoUploadsLeavesTheCameraAsItWas() throws Exception {
        startAs(user("ann_lee"));
        List<Runnable> uploads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        // Back is pressed while the photo's upload is still queued and not yet run.
        screen.run("menu action_camera", "touch button_capture", "back");
        while (!uploads.isEmpty()) uploads.remove(0).run();
        screen.settle();
        // The camera is back in photo mode, with its normal prompt.
        assertEquals("Tap to take a photo", text("camera_status"));
    }

    /**
     * Reads the current text of the view with this id.
     */
    private String text(String id) {
        return ((TextView) screen.view(id)).getText().toString();
    }

    /** Joins the first featured community; returns its id. */
    private String join(String[] user) throws IOException {
        // Uses the first entry of the featured list, so users joining in one test share the same
        // community.
        String community = api("GET", "communities/featured", user[1]).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        api("POST", "communities/" + community + "/join", user[1]);
        return community;
    }

    private JsonArray posts(String[] user) throws IOException {
        // Lists the contents of the user named by user[0], asked with user[1] as credential.
        return api("GET", "users/" + user[0] + "/contents", user[1]).getAsJsonArray();
    }

    private void text(String[] user, String description) throws IOException {
        // Posts a public, untitled text post with no communities.
        api("POST", "contents/text", user[1], "title", "", "description", description, "communities", "[]", "public", "true");
    }

    /** Posts a video whose file the device can play; returns its id. */
    private String video(String[] user, String description) throws IOException {
        // Spaces become underscores in the file name, for example "Squat form" gives
        // "Squat_form.mp4"; the clip is 60000 long in the unit where 3000 is a 3 s clip, and it is
        // posted as a file URI the device plays locally.
        String url = Uri.fromFile(mp4(description.replace(' ', '_') + ".mp4", 60000)).toString();
        return api("POST", "contents/video", user[1], "description", description, "muscles", "[]", "communities", "[]",
                "videoURL", url, "coverURL", server.url() + "blob/cover.jpg", "public", "true").getAsJsonObject().get("id").getAsString();
    }

    /** What the device's media framework reads from a posted video's blob. */
    private static String metadata(String url, int key) throws IOException {
        // The blob is copied to a cache file because the retriever is given a local path; the same
        // file is overwritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "posted.mp4");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(file.getPath());
        return retriever.extractMetadata(key);
    }

    private static File file(String name, byte[] data) throws IOException {
        // Writes raw bytes to a cache file, used to pick something that is neither video nor
        // photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

}
