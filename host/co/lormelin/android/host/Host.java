package co.lormelin.android.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the app in Robolectric against the API at the given URL and acts as its person: one
 * action per line of standard input (see Screen.perform), and after each, what the screen shows.
 */
public class Host {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("host.api", args.length > 0 ? args[0] : "http://127.0.0.1:8080/api/");
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        @Test
        public void run() throws IOException {
            Screen screen = new Screen(System.getProperty("host.api"));
            System.out.print(screen.describe());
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
            }
        }
    }
}
