package co.lormelin.android.host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/** This machine's ffmpeg and ffprobe (Debian's), which the host's media shadows run. */
public final class MachineFfmpeg {

    private MachineFfmpeg() {
    }

    /** Runs a program of this machine with the arguments and returns what it wrote out, or null if it failed. */
    public static byte[] run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(new File("/dev/null")).start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return process.waitFor() == 0 ? out.toByteArray() : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** The header of a video file, as ffprobe reads it: duration (seconds), width, height, rotation (counterclockwise); empty if it is none. */
    static Map<String, String> probe(File file) {
        Map<String, String> header = new HashMap<>();
        byte[] out = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "format=duration:stream=width,height:stream_side_data=rotation", "-of", "default=nw=1", file.getPath());
        if (out == null) return header;
        for (String line : new String(out).split("\n")) {
            String[] pair = line.trim().split("=", 2);
            if (pair.length == 2) header.put(pair[0], pair[1]);
        }
        return header;
    }
}
