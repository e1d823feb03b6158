package co.lormelin.android.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The host's media recorder: a recording, when stopped, leaves a short plain MP4 (one second, one
 * solid colour, no sound) of the video size set at its output file, made with this machine's ffmpeg.
 */
@Implements(MediaRecorder.class)
public class ShadowFileMediaRecorder extends ShadowMediaRecorder {

    @Implementation
    protected void stop() {
        super.stop();
        String colour = String.format("0x%06X", ShadowCameraPicture.FRAME.getRGB() & 0xFFFFFF);
        MachineFfmpeg.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=" + colour + ":s=" + getVideoWidth() + "x" + getVideoHeight() + ":d=1:r=30",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-f", "mp4", "-y", getOutputPath());
    }
}
