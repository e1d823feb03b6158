package co.lormelin.android.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * The host's media metadata retriever: it answers from the file it is given, duration, video size
 * and rotation from its header (this machine's ffprobe), and frames taken out of it with ffmpeg.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowFileMediaRetriever extends ShadowMediaMetadataRetriever {

    private File mFile;

    @Implementation
    protected void setDataSource(String path) {
        mFile = new File(path);
    }

    /** A descriptor names no file here: what it reads is copied to one. */
    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        try {
            mFile = File.createTempFile("media", ".mp4");
            mFile.deleteOnExit();
            FileInputStream in = new FileInputStream(fd); // not closed: the descriptor stays the caller's
            in.skip(offset);
            Files.copy(in, mFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected String extractMetadata(int key) {
        Map<String, String> header = MachineFfmpeg.probe(mFile);
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return header.containsKey("duration") ? String.valueOf(Math.round(Float.parseFloat(header.get("duration")) * 1000)) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH: return header.get("width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT: return header.get("height");
            // ffprobe counts a turn counterclockwise, Android clockwise.
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return header.containsKey("width") ? String.valueOf((360 - Integer.parseInt(header.getOrDefault("rotation", "0")) % 360) % 360) : null;
            default: return null;
        }
    }

    /** The frame at the time (µs), turned as the header says, or null where the file has none. */
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        byte[] png = MachineFfmpeg.run("ffmpeg", "-v", "error", "-ss", String.valueOf(timeUs / 1e6), "-i", mFile.getPath(),
                "-frames:v", "1", "-f", "image2pipe", "-c:v", "png", "-");
        return png == null || png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}
