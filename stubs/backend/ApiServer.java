/*
 * Stand-in for the app's REST backend (the server behind RestClient.API) and for the Azure Blob
 * endpoint its uploads go to. Keeps everything in memory; seed data comes from backend/seed.json.
 * Run: java backend.ApiServer [port]  (default 8080, serves http://127.0.0.1:<port>/api/).
 * In-process: ApiServer s = ApiServer.start(0); RestClient.API = s.url(); ... s.stop();
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * HTTP side: routing, wire rules (200 only, 401 Unauthorized, skip paging), form/JSON parsing and
 * the blob endpoint. The routes themselves live in Social and Trainer.
 */
public class ApiServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 20;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private static long sLastTime;

    private final HttpServer mServer;
    private final ServerSocket mFront;
    private final ExecutorService mExecutor;
    private final List<Route> mRoutes = new ArrayList<>();
    private final Map<String, Blob> mBlobs = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mBlocks = new ConcurrentHashMap<>();
    private final String mSecret = UUID.randomUUID().toString();
    final String mHost;
    private final Social mSocial;
    private final Trainer mTrainer;

    /** A failed request: status code plus JSON body. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        String verb;
        String[] segs;
        String rank;
        boolean open;
        Handler handler;
    }

    private static final class Blob {
        byte[] data;
        String type, etag;
        long modified;
    }

    /** One API request: path params, query and form fields (repeatable), JSON body and the viewer. */
    static final class Req {
        final Map<String, String> path = new HashMap<>();
        final Map<String, List<String>> query = new HashMap<>(), form = new HashMap<>();
        JsonElement body;
        Social.User viewer;

        String p(String key) {
            return path.get(key);
        }

        String q(String key) {
            List<String> v = query.get(key);
            return v == null ? null : v.get(0);
        }

        String f(String key) {
            List<String> v = form.get(key);
            return v == null ? null : v.get(0);
        }

        List<String> fs(String key) {
            List<String> v = form.get(key);
            return v == null ? new ArrayList<String>() : v;
        }

        /** Required form field. */
        String need(String key) {
            String v = f(key);
            if (v == null || v.trim().isEmpty()) throw new Fail(400, key + " is required");
            return v;
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(q(key));
            } catch (Exception e) {
                return fallback;
            }
        }
    }

    private ApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mFront = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        mHost = "http://127.0.0.1:" + mFront.getLocalPort();
        mSocial = new Social(this);
        mTrainer = new Trainer(this, mSocial);
        JsonObject seed = loadSeed();
        mSocial.seed(seed);
        mTrainer.seed(seed);
        mSocial.routes();
        mTrainer.routes();
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
        mServer.start();
        mExecutor.execute(this::relay);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    /** Base URL for RestClient.API, with the trailing slash. */
    public String url() {
        return mHost + "/api/";
    }

    public int port() {
        return mFront.getLocalPort();
    }

    public void stop() {
        try {
            mFront.close();
        } catch (IOException ignored) {
        }
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API at " + server.url());
    }

    // ---------------------------------------------------------------- front door

    /**
     * Clients come in here. The app's OkHttp 3.0 sends characters such as { } | raw in a query (a
     * purchase's JSON), which the JDK server refuses as a bad URI; so each connection's request
     * line has them percent-encoded, and both sides are told the connection closes after one
     * exchange, before the rest is passed through as it is.
     */
    private void relay() {
        while (!mFront.isClosed()) {
            try {
                Socket client = mFront.accept();
                mExecutor.execute(() -> exchange(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void exchange(Socket client) {
        try (Socket c = client; Socket server = new Socket("127.0.0.1", mServer.getAddress().getPort())) {
            StringBuilder line = new StringBuilder();
            for (char ch : readLine(c.getInputStream()).toCharArray()) {
                line.append("{}|\\^`\"<>".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
            }
            server.getOutputStream().write((line + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            mExecutor.execute(() -> pipe(c, server));
            c.getOutputStream().write((readLine(server.getInputStream()) + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pipe(server, c);
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) >= 0 && b != '\n'; ) if (b != '\r') line.append((char) b);
        return line.toString();
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    /** seed.json from the class path (backend/seed.json), else from stubs/backend/seed.json. */
    private JsonObject loadSeed() throws IOException {
        byte[] bytes;
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            bytes = in != null ? readAll(in) : Files.readAllBytes(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        }
        String text = new String(bytes, StandardCharsets.UTF_8).replace("{host}", mHost);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    // ---------------------------------------------------------------- routing

    /** Registers a route that needs a valid access_token. */
    void on(String verb, String pattern, Handler handler) {
        add(verb, pattern, handler, false);
    }

    /** Registers a route that works without a token. */
    void open(String verb, String pattern, Handler handler) {
        add(verb, pattern, handler, true);
    }

    private void add(String verb, String pattern, Handler handler, boolean open) {
        Route route = new Route();
        route.verb = verb;
        route.segs = pattern.split("/");
        StringBuilder rank = new StringBuilder();
        for (String s : route.segs) rank.append(s.startsWith("{") ? 'a' : 'b');
        route.rank = rank.toString();
        route.open = open;
        route.handler = handler;
        mRoutes.add(route);
    }

    /** Literal segments win over {params}, so communities/joined beats communities/{id}. */
    private Route match(String verb, String[] segs, Req req) {
        Route best = null;
        for (Route route : mRoutes) {
            if (!route.verb.equals(verb) || route.segs.length != segs.length) continue;
            if (best != null && route.rank.compareTo(best.rank) <= 0) continue;
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                ok = route.segs[i].startsWith("{") || route.segs[i].equals(segs[i]);
            }
            if (ok) best = route;
        }
        if (best != null) {
            for (int i = 0; i < segs.length; i++) {
                String s = best.segs[i];
                if (s.startsWith("{")) req.path.put(s.substring(1, s.length() - 1), segs[i]);
            }
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/blob/")) {
                blob(ex, path.substring("/blob/".length()));
                return;
            }
            if (!path.startsWith("/api/")) throw new Fail(404, "not found");
            Req req = new Req();
            parsePairs(ex.getRequestURI().getRawQuery(), req.query);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("x-www-form-urlencoded")) {
                parsePairs(new String(body, StandardCharsets.UTF_8).replace('+', ' '), req.form);
            } else if (type.contains("json") && body.length > 0) {
                req.body = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            }
            String[] segs = path.substring("/api/".length()).replaceAll("/+$", "").split("/");
            for (int i = 0; i < segs.length; i++) segs[i] = decode(segs[i]);
            Route route = match(ex.getRequestMethod(), segs, req);
            if (route == null) throw new Fail(404, "no route " + ex.getRequestMethod() + " " + path);
            Object result;
            synchronized (this) {
                List<String> tokens = req.query.get("access_token");
                if (tokens != null) {
                    for (String token : tokens) if (req.viewer == null) req.viewer = mSocial.session(token);
                }
                if (req.viewer == null && !route.open) throw new Fail(401, "Unauthorized");
                result = route.handler.handle(req);
            }
            send(ex, 200, result == null ? null : GSON.toJson(result), "application/json; charset=utf-8");
        } catch (Fail f) {
            send(ex, f.code, GSON.toJson(obj("error", f.getMessage())), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, GSON.toJson(obj("error", String.valueOf(e))), "application/json; charset=utf-8");
        }
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        send(ex, code, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /**
     * Splits a=b&c=d, skipping empty segments (the app's "?&number=30"). '+' stays a plus in a query
     * (OkHttp writes spaces as %20 there); in a form body it is a space, as form encoding has it.
     */
    private static void parsePairs(String raw, Map<String, List<String>> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- JSON, paging, time, ids

    /** {k1: v1, k2: v2, ...}; null values are left out of the output. */
    static JsonObject obj(Object... kv) {
        return with(new JsonObject(), kv);
    }

    /** Adds (or replaces) the pairs k1, v1, k2, v2, ... in o. */
    static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) a.add(json(o));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double dbl(JsonObject o, String key, double fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsDouble();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }

    /** The window skip..skip+number (number defaults to PAGE); past the end it is empty. */
    static <T> List<T> page(List<T> all, Req r) {
        int skip = Math.max(0, r.num("skip", 0));
        int number = Math.max(1, r.num("number", PAGE));
        return skip >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(skip, Math.min(all.size(), skip + number)));
    }

    static <T> List<T> sorted(Collection<T> items, Comparator<? super T> order) {
        List<T> list = new ArrayList<>(items);
        list.sort(order);
        return list;
    }

    /** Strictly increasing millis, so "newest first" is stable. */
    static synchronized long now() {
        sLastTime = Math.max(System.currentTimeMillis(), sLastTime + 1);
        return sLastTime;
    }

    static String date(long millis) {
        return millis == 0 ? null : ISO.format(Instant.ofEpochMilli(millis));
    }

    static long parseDate(String s, long fallback) {
        try {
            return Instant.from(ISO.parse(s)).toEpochMilli();
        } catch (Exception e) {
            return fallback;
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    // ---------------------------------------------------------------- uploads

    /**
     * A write grant for one blob, in the shape the Azure SDK takes: the blob endpoint is this
     * server's /blob, the SAS carries an HMAC of container/blob that the PUT must present.
     */
    JsonObject signature(String filename, String type) {
        String container = type == null ? "uploads" : type.toLowerCase().replaceAll("[^a-z0-9]", "") + "s";
        String name = String.valueOf(filename).replace("%20", "_").replaceAll("[^A-Za-z0-9._-]", "_");
        String blobName = newId() + "-" + name;
        String sas = "sv=2015-04-05&sr=b&sp=cw&se=" + ISO.format(Instant.now().plusSeconds(3600)).substring(0, 19) + "Z"
                + "&sig=" + sign(container + "/" + blobName);
        return obj("blobEndpoint", mHost + "/blob", "signature", sas, "container", container, "blobName", blobName,
                "host", mHost + "/blob/" + container);
    }

    private String sign(String what) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] h = md.digest((mSecret + what).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(h);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Blob service: PUT <container>/<blob>?<sas> (whole blob), ?comp=block&blockid= (staged block),
     * ?comp=blocklist (commit), answered 201 like Azure; GET/HEAD serve the bytes (with Range).
     * static/<name>.png is a generated placeholder image for seed pictures.
     */
    private void blob(HttpExchange ex, String rawKey) throws IOException {
        String key = decode(rawKey);
        Map<String, List<String>> query = new HashMap<>();
        parsePairs(ex.getRequestURI().getRawQuery(), query);
        Headers out = ex.getResponseHeaders();
        out.set("x-ms-request-id", UUID.randomUUID().toString());
        out.set("x-ms-version", "2015-04-05");
        out.set("Date", rfc1123(System.currentTimeMillis()));
        String method = ex.getRequestMethod();
        if (method.equals("PUT")) {
            byte[] body = readAll(ex.getRequestBody());
            String sig = query.containsKey("sig") ? query.get("sig").get(0) : "";
            // Only the sig value is checked, against a hash of container/blob. The expiry (se) and
            // permissions (sp) written into the SAS are ignored. Azure instead rejects an expired
            // or under-permitted SAS with 403.
            if (!sig.equals(sign(key))) {
                azureError(ex, 403, "AuthenticationFailed");
                return;
            }
            String comp = query.containsKey("comp") ? query.get("comp").get(0) : "";
            if (comp.equals("block")) {
                mBlocks.put(key + "#" + query.get("blockid").get(0), body);
                out.set("Content-MD5", md5(body));
                send(ex, 201, new byte[0], null);
                return;
            }
            if (comp.equals("blocklist")) {
                ByteArrayOutputStream joined = new ByteArrayOutputStream();
                String list = new String(body, StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("<(Latest|Committed|Uncommitted)>([^<]*)</").matcher(list);
                boolean ok = list.contains("</BlockList>");
                while (ok && m.find()) {
                    // Each listed id, whether Latest, Committed or Uncommitted, is looked up only
                    // among staged blocks, and each block is removed once it is used. So a second
                    // block list that names blocks committed earlier fails here with
                    // InvalidBlockList, unlike Azure, which accepts Committed ids from the blob's
                    // current block list. Staged blocks the list leaves out are also kept in this
                    // stub, where Azure drops them on commit.
                    byte[] block = mBlocks.remove(key + "#" + m.group(2).trim());
                    if (block != null) joined.write(block);
                    ok = block != null;
                }
                if (!ok) {
                    azureError(ex, 400, "InvalidBlockList");
                    return;
                }
                body = joined.toByteArray();
            } else {
                out.set("Content-MD5", md5(body));
            }
            Blob blob = new Blob();
            blob.data = body;
            blob.type = ex.getRequestHeaders().getFirst("x-ms-blob-content-type");
            // Without x-ms-blob-content-type, this stub guesses the type from the blob name's
            // extension. Azure stores application/octet-stream unless a content type is given.
            if (blob.type == null) blob.type = guessType(key);
            blob.modified = System.currentTimeMillis() / 1000 * 1000;
            blob.etag = "\"0x" + Long.toHexString(System.nanoTime()).toUpperCase() + "\"";
            mBlobs.put(key, blob);
            out.set("ETag", blob.etag);
            out.set("Last-Modified", rfc1123(blob.modified));
            out.set("x-ms-request-server-encrypted", "false");
            send(ex, 201, new byte[0], null);
            return;
        }
        Blob blob = mBlobs.get(key);
        // A missing blob under static/ is generated and stored instead of failing. Azure answers
        // 404 BlobNotFound for any blob that was never uploaded.
        if (blob == null && key.startsWith("static/")) blob = placeholder(key);
        // Any method other than PUT, GET or HEAD, such as DELETE, gets 405 here and leaves the
        // blob in place. Azure's Delete Blob removes it.
        if (blob == null || !(method.equals("GET") || method.equals("HEAD"))) {
            azureError(ex, blob == null ? 404 : 405, "BlobNotFound");
            return;
        }
        out.set("ETag", blob.etag);
        out.set("Last-Modified", rfc1123(blob.modified));
        out.set("Accept-Ranges", "bytes");
        out.set("x-ms-blob-type", "BlockBlob");
        byte[] data = blob.data;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m != null && m.matches() && data.length > 0) {
            long start = m.group(1).isEmpty() ? Math.max(0, data.length - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
            long end = m.group(1).isEmpty() || m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Long.parseLong(m.group(2)));
            // A range that starts at or past the end of the data, or whose start is after its end,
            // falls through to a full 200 response in this stub. Azure answers 416 for a range it
            // cannot satisfy.
            if (start < data.length && start <= end) {
                out.set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
                send(ex, 206, java.util.Arrays.copyOfRange(data, (int) start, (int) end + 1), blob.type);
                return;
            }
        }
        if (method.equals("HEAD")) out.set("Content-Length", String.valueOf(data.length));
        send(ex, 200, data, blob.type);
    }

    private static void azureError(HttpExchange ex, int code, String name) throws IOException {
        // The error body carries only a Code element. Azure's error XML also includes a Message
        // element.
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Error><Code>" + name + "</Code></Error>";
        send(ex, code, xml.getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    private Blob placeholder(String key) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((key.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Blob blob = new Blob();
        blob.data = png.toByteArray();
        blob.type = "image/png";
        blob.etag = "\"static\"";
        blob.modified = 1000;
        mBlobs.put(key, blob);
        return blob;
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static String rfc1123(long millis) {
        return HTTP_DATE.format(Instant.ofEpochMilli(millis));
    }

    private static String md5(byte[] data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
