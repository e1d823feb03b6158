package co.lormelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.CameraActivity;
import co.lormelin.android.ui.activity.MainActivity;
import co.lormelin.android.ui.view.MediaView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.Files;

/** Section E: the camera, gallery imports, photo, video, text and stack posts, their edits and deletes. */
public class PostingTest extends AppTest {

    @Test
    public void cameraOpensInPhotoModeAndInVideoModeOnceTheMicrophoneIsAllowed() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        startAs(user("ann_lee"));
        screen.run("menu action_camera");
        assertEquals("Tap to take a photo", text("camera_status"));
        assertTrue(screen.view("direction").isEnabled()); // the camera is open and has a front one

        screen.run("tap button_mode");
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(screen.activity()).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Tap to take a photo", text("camera_status"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        screen.run("tap button_mode");
        assertEquals("Hold to record a video", text("camera_status"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the host draws, so that a picture that cannot be decoded there fails here
    public void photoFromTheGalleryIsCroppedPostedAndShownInTheFeed() throws Exception {
        String[] ann = user("ann_lee");
        String community = join(ann);
        startAs(ann);
        screen.run("menu action_camera", "tap button_upload", "pick " + image("gym.jpg", 800, 600), "wait", "crop");
        assertEquals("Uploaded", text("camera_status"));
        screen.run("type description Leg day", "tap community_spinner", "item - 0", "back", "tap button_forward");

        JsonObject post = posts(ann).get(0).getAsJsonObject();
        assertEquals("Leg day", post.get("description").getAsString());
        assertEquals(community, post.getAsJsonArray("communities").get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(post.get("public").getAsBoolean());
        assertTrue(post.getAsJsonObject("photo").get("photoURL").getAsString().startsWith(server.url().replace("api/", "blob/")));
        assertTrue(screen.activity() instanceof MainActivity);
        assertTrue(start().describe().contains("\"Leg day\""));
    }

    /** The encoder's Android binary cannot run here: the screen stays at the code's own "Processing…" and posts nothing. */
    @Test
    public void videoFromTheGalleryIsTrimmedAndStopsAtTheEncoder() throws Exception {
        String[] ann = user("ann_lee");
        startAs(ann);
        // The device's media framework reads the picked file as a 20 s clip with a frame in its middle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        DataSource.setFileDescriptorTransform((fd, offset) -> "picked clip");
        ShadowMediaMetadataRetriever.addFrame(new FileDescriptor(), 15000000L, Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        screen.run("menu action_camera", "tap button_upload", "pick " + mp4("squat.mp4", 60000), "wait");
        ShadowMediaMetadataRetriever.addMetadata(((CameraActivity) screen.activity()).getSelectedFile().getPath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");

        // Dragging the start of the trim bar to its middle keeps 10 s to 20 s.
        screen.run("press trim_bar_placeholder", "release trim_bar_placeholder", "tap button_forward");
        Bundle trim = ((CameraActivity) screen.activity()).getSupportFragmentManager().findFragmentById(R.id.fragment_frame).getArguments();
        assertTrue(trim.getBoolean("trimmed"));
        assertEquals("00:00:10.000", trim.getString("trimStartTime"));
        assertEquals("00:00:20.000", trim.getString("trimEndTime"));

        screen.run("type description Squats", "tap button_forward");
        assertEquals("Processing…", text("camera_status"));
        assertEquals(0, posts(ann).size());
    }

    @Test
    public void textPostIsPublishedAndShownInTheFeed() throws Exception {
        String[] ann = user("ann_lee");
        String community = join(ann);
        startAs(ann);
        screen.run("menu action_post_text", "type title Rest day", "type post Stretching only",
                "tap community_spinner", "item - 0", "back", "menu save");

        JsonObject post = posts(ann).get(0).getAsJsonObject();
        assertEquals("Rest day", post.get("title").getAsString());
        assertEquals("Stretching only", post.get("description").getAsString());
        assertEquals(community, post.getAsJsonArray("communities").get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(screen.activity() instanceof MainActivity);
        assertTrue(start().describe().contains("\"Stretching only\""));
    }

    /** Made from the add-to-stack dialog, filled with two videos, played and opened from the feed, then one video removed. */
    @Test
    public void stackIsCreatedFilledPlayedInTheFeedAndEmptied() throws Exception {
        String[] ann = user("ann_lee");
        String squat = video(ann, "Squat form"), lunge = video(ann, "Lunges");
        startAs(ann);
        // Feed: the newest video (lunges) first. Its overflow: Add to stack, then "New stack…", then MORE.
        screen.run("item video_list 1 button_overflow", "item - 0", "item - 0", "tap button2",
                "type stack_title Legs", "type stack_description Lower body", "tap muscle_group_spinner", "item - 0", "back", "menu save");
        JsonObject stack = api("GET", "contents/stacks/self", ann[1]).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Legs", stack.get("title").getAsString());
        assertEquals(1, stack.getAsJsonArray("muscles").size());

        String added = screen.run("item video_list 1 button_overflow", "item - 0", "item - 1",
                "item video_list 2 button_overflow", "item - 0", "item - 1");
        assertTrue(added, added.contains("toast: Added to stack"));
        assertEquals(2, api("GET", "contents/" + stack.get("id").getAsString() + "/stack/videos", ann[1]).getAsJsonArray().size());

        // The stack is now the newest post: it plays its first video, and a tap on a cover plays that one.
        start();
        MediaView player = (MediaView) screen.view("video_container");
        assertEquals(lunge, ((Content) ReflectionHelpers.getField(player, "mContent")).id);
        ViewGroup covers = (ViewGroup) ((ViewGroup) screen.view("stack_preview")).getChildAt(0);
        ((ViewGroup) covers.getChildAt(1)).getChildAt(0).performClick();
        screen.settle();
        assertEquals(squat, ((Content) ReflectionHelpers.getField(player, "mContent")).id);
        assertTrue(player.isPlaying());

        String list = screen.run("item video_list 1 title");
        assertTrue(list, list.contains("\"Lunges\"") && list.contains("\"Squat form\""));

        screen.run("back", "item video_list 1 button_overflow", "item - 0", "longpress stackvideo_holder", "item - 0", "menu save");
        JsonArray left = api("GET", "contents/" + stack.get("id").getAsString() + "/stack/videos", ann[1]).getAsJsonArray();
        assertEquals(1, left.size());
        assertEquals(squat, left.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void ownPostIsEditedInPlace() throws Exception {
        String[] ann = user("ann_lee");
        text(ann, "Stretching");
        startAs(ann);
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
        String shown = screen.run("item video_list 1 button_overflow", "item - 1", "tap button1");
        assertFalse(shown, shown.contains("Stretching"));
        assertEquals(0, posts(ann).size());
    }

    @Test
    public void emptyTextPostUntitledStacksAndOtherFilesAreRefused() throws Exception {
        String[] ann = user("ann_lee");
        video(ann, "Squat form");
        startAs(ann);
        String shown = screen.run("menu action_post_text", "menu save", "back",
                "item video_list 1 button_overflow", "item - 0", "item - 0", "tap button1",
                "item video_list 1 button_overflow", "item - 0", "item - 0", "tap button2", "menu save", "back",
                "menu action_camera", "tap button_upload", "pick " + file("note.txt", "hi".getBytes()), "wait");
        assertTrue(shown, shown.endsWith("toast: Write something first\ntoast: Give the stack a title\n"
                + "toast: Give the stack a title\ntoast: Pick a video or a photo\n"));
        assertEquals(1, posts(ann).size()); // the video only
        assertEquals(0, api("GET", "contents/stacks/self", ann[1]).getAsJsonArray().size());
    }

    @Test
    public void postsOfMyCommunitiesOpenFromTheMenu() throws Exception {
        String[] ann = user("ann_lee"), bob = user("bob_ray");
        api("POST", "contents/text", bob[1], "title", "", "description", "Deadlift tips", "communities", "[\"" + join(bob) + "\"]", "public", "true");
        join(ann);
        startAs(ann);
        String shown = screen.run("menu action_communities_feed");
        assertTrue(shown, shown.contains("\"Deadlift tips\""));
    }

    private String text(String id) {
        return ((TextView) screen.view(id)).getText().toString();
    }

    /** Joins the first featured community; returns its id. */
    private String join(String[] user) throws IOException {
        String community = api("GET", "communities/featured", user[1]).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        api("POST", "communities/" + community + "/join", user[1]);
        return community;
    }

    private JsonArray posts(String[] user) throws IOException {
        return api("GET", "users/" + user[0] + "/contents", user[1]).getAsJsonArray();
    }

    private void text(String[] user, String description) throws IOException {
        api("POST", "contents/text", user[1], "title", "", "description", description, "communities", "[]", "public", "true");
    }

    /** Posts a video whose file the device can play; returns its id. */
    private String video(String[] user, String description) throws IOException {
        String url = Uri.fromFile(mp4(description.replace(' ', '_') + ".mp4", 60000)).toString();
        return api("POST", "contents/video", user[1], "description", description, "muscles", "[]", "communities", "[]",
                "videoURL", url, "coverURL", server.url() + "blob/cover.jpg", "public", "true").getAsJsonObject().get("id").getAsString();
    }

    private static File file(String name, byte[] data) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

}
