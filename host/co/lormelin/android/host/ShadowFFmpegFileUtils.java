package co.lormelin.android.host;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * FFmpegAndroid carries Android builds of ffmpeg, which this machine cannot run. Where the library
 * copies its build out of its assets (loadBinary), the host puts this machine's ffmpeg (Debian's)
 * instead, as a link; the library then runs that one for each command, as it would its own.
 */
@Implements(className = "com.github.hiteshsondhi88.libffmpeg.FileUtils", isInAndroidSdk = false)
public class ShadowFFmpegFileUtils {

    @Implementation
    protected static boolean copyBinaryFromAssetsToData(Context context, String asset, String name) {
        try {
            File binary = new File(context.getFilesDir(), name);
            binary.getParentFile().mkdirs();
            Files.deleteIfExists(binary.toPath());
            Files.createSymbolicLink(binary.toPath(), Paths.get("/usr/bin/ffmpeg"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
