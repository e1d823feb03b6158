package co.lormelin.android.host;

import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/**
 * The host's media player: a file (a path or a file: URI) plays for the duration its header gives,
 * read with this machine's ffprobe. Other sources are as Robolectric has them.
 */
@Implements(MediaPlayer.class)
public class ShadowFileMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void doSetDataSource(DataSource source) {
        File file = new File(String.valueOf(Uri.parse(ReflectionHelpers.<String>getField(source, "dataSource")).getPath()));
        Map<String, String> header = file.isFile() ? MachineFfmpeg.probe(file) : Collections.<String, String>emptyMap();
        if (header.containsKey("duration")) {
            addMediaInfo(source, new MediaInfo(Math.round(Float.parseFloat(header.get("duration")) * 1000), 0));
        }
        super.doSetDataSource(source);
    }
}
