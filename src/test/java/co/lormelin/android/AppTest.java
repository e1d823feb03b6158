package co.lormelin.android;

import backend.ApiServer;

import co.lormelin.android.common.SessionManager;
import co.lormelin.android.host.MachineFfmpeg;
import co.lormelin.android.host.Screen;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.parse.Parse;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

/**
 * Base of the job tests: a fresh API stand-in per test, other users acting through the API
 * directly, and the app in its host acting as one person.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;
    protected Screen screen;

    @Before
    public void startServer() throws IOException {
        server = ApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
        // Parse and FFmpegAndroid keep their set-up in statics, which outlive the test's application: the next one sets them up again.
        ReflectionHelpers.callStaticMethod(Parse.class, "destroy");
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
    }

    /** A request as another client would send it; form holds name, value pairs. Returns the JSON reply. */
    protected JsonElement api(String verb, String path, String token, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(body.length() > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8").replace("+", "%20"));
        }
        String url = server.url() + path + (token == null ? "" : (path.contains("?") ? "&" : "?") + "access_token=" + token);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(verb);
        if (form.length > 0) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException(verb + " " + path + ": " + connection.getResponseCode());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        return bytes.size() == 0 ? null : new JsonParser().parse(bytes.toString("UTF-8"));
    }

    /** Signs up a user (password "secret1", email NAME@example.com) and returns {userId, token}. */
    protected String[] user(String name) throws IOException {
        api("POST", "users/register", null, "username", name, "email", name + "@example.com", "password", "secret1");
        JsonElement login = api("POST", "users/login", null, "username", name, "password", "secret1");
        return new String[]{login.getAsJsonObject().get("userId").getAsString(), login.getAsJsonObject().get("id").getAsString()};
    }

    /** Starts the app as a signed-in user who has been through onboarding, as a login leaves it. */
    protected Screen startAs(String[] user) {
        SessionManager.getInstance().createLoginSession(user[0], user[1]);
        SessionManager.getInstance().setHasSetInterests();
        return start();
    }

    /** A picture as the gallery would hand it over, in the app's cache. */
    protected static File image(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), name.endsWith(".jpg") ? "jpg" : "png", file);
        return file;
    }

    /** A video as a phone's gallery would hand it over: a landscape MP4 of the given length, made with this machine's ffmpeg. */
    protected static File mp4(String name, int ms) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (MachineFfmpeg.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=320x180:r=15:d=" + ms / 1000.0,
                "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-y", file.getPath()) == null) throw new IOException("ffmpeg could not make " + name);
        return file;
    }

    protected Screen start() {
        return screen = new Screen(server.url());
    }
}
