package co.lormelin.android.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric against the API at the given URL and acts as its person: one
 * action per line of standard input (see Screen.perform), and after each, what the screen shows.
 */
public class Host {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("host.api", args.length > 0 ? args[0] : "http://127.0.0.1:8080/api/");
        // The clock starts at this machine's time: no offset left by an earlier start's alarms (see Screen.alarm).
        if (System.getenv("FAKETIME_TIMESTAMP_FILE") != null) new File(System.getenv("FAKETIME_TIMESTAMP_FILE")).delete();
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {

        /** Draws the screen's window, and the one on top of it (a dialog, a popup) where it shows, into screen.png in the working directory; nothing once the app has closed. */
        private static void draw(Screen screen) throws IOException {
            if (screen.activity() == null) return; // the app has closed: nothing of it shows
            View window = screen.activity().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            window.draw(canvas);
            if (screen.window() != window) {
                int[] at = new int[2];
                screen.window().getLocationOnScreen(at);
                canvas.translate(at[0], at[1]);
                screen.window().draw(canvas);
            }
            try (OutputStream out = new FileOutputStream("screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        @Test
        public void run() throws IOException {
            Screen screen = new Screen(System.getProperty("host.api"));
            System.out.print(screen.describe());
            draw(screen);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                try {
                    screen.perform(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                System.out.print(screen.describe());
                draw(screen);
            }
        }
    }
}
