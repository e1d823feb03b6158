/*
 * Stand-in for the app's REST backend, social part: users and sessions, follows and blocks,
 * contents with likes, comments, shares and stacks, communities with roles, requests and invites,
 * notifications, muscles, interests, referrals, reports and upload signatures. In memory.
 */
package backend;

import static backend.ApiServer.*;

import backend.ApiServer.Fail;
import backend.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Social {
    static final String VIDEO = "Video", PHOTO = "Photo", STACK = "Stack", TEXT = "Text";
    static final String OWNER = "Owner", MODERATOR = "Moderator", MEMBER = "Member";
    static final String PUBLIC = "Public", RESTRICTED = "Restricted", PRIVATE = "Private", HIDDEN = "Hidden";
    private static final Pattern MENTION = Pattern.compile("(?<![A-Za-z0-9_])@([A-Za-z0-9_-]+)");
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_-]{4,20}");

    static final class User {
        String id = newId(), username, email, password, name, description, avatarURL, bannerURL, websiteURL, genderId, shortId, resetToken;
        boolean trainer;
        JsonArray badges = new JsonArray();
    }

    static final class Content {
        String id = newId(), type, userId, title, description, shortId, videoURL, coverURL, photoURL;
        List<String> muscles = new ArrayList<>(), communities = new ArrayList<>(), items = new ArrayList<>();
        boolean isPublic = true;
        int views, featured;
        long created = now(), updated;
    }

    static final class Comment {
        String id = newId(), contentId, userId, text;
        long created = now();
    }

    static final class Community {
        String id = newId(), name, description, iconURL, bannerURL, type;
        List<String> interests = new ArrayList<>();
        boolean featured;
    }

    /**
     * A link: a = the acting or concerned user, b = the user, content or community it points at,
     * c = a third id (inviter, mentioned item, report type), role = kind or community role.
     */
    static final class Rel {
        String id = newId(), a, b, c, role;
        boolean accepted;
        long created = now();

        Rel(String a, String b) {
            this.a = a;
            this.b = b;
        }
    }

    /** A notification for userId about the action actionId; accepted is the state when it was sent. */
    static final class Notice {
        String id = newId(), userId, type, actionId;
        boolean accepted;
        long created = now();
    }

    /** A feed item: a content, who shared it (null for the author's own post), and when. */
    private static final class Entry {
        final String contentId, sharerId;
        final long time;

        Entry(String contentId, String sharerId, long time) {
            this.contentId = contentId;
            this.sharerId = sharerId;
            this.time = time;
        }
    }

    private final ApiServer mServer;
    private final Random mRandom = new Random();
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(), socialLogins = new HashMap<>();
    private final Map<String, Content> contents = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Community> communities = new LinkedHashMap<>();
    /** follows a=follower b=followee; blocks a=blocker b=blockee; likes/shares a=user b=content. */
    private final List<Rel> follows = new ArrayList<>(), blocks = new ArrayList<>(), likes = new ArrayList<>(), shares = new ArrayList<>();
    /** members a=user b=community role; requests a=requester b=community; invites a=invitee b=community c=inviter. */
    private final List<Rel> members = new ArrayList<>(), requests = new ArrayList<>(), invites = new ArrayList<>();
    /** mentions a=receiver b=sender c=content or comment id role=its type; referrals, reports. */
    private final List<Rel> mentions = new ArrayList<>(), referrals = new ArrayList<>(), reports = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private JsonArray mMuscles = new JsonArray(), mInterests = new JsonArray();

    Social(ApiServer server) {
        mServer = server;
    }

    void seed(JsonObject seed) {
        mMuscles = arr(seed, "muscles");
        mInterests = arr(seed, "interests");
        for (JsonObject o : objects(arr(seed, "users"))) {
            User u = GSON.fromJson(o, User.class);
            if (u.avatarURL == null) u.avatarURL = defaultAvatar();
            users.put(u.id, u);
        }
        for (JsonObject o : objects(arr(seed, "communities"))) {
            Community c = GSON.fromJson(o, Community.class);
            if (c.type == null) c.type = str(o, "communityTypeId");
            communities.put(c.id, c);
            Rel owner = new Rel(userByName(str(o, "owner")).id, c.id);
            owner.role = OWNER;
            members.add(owner);
        }
    }

    // ---------------------------------------------------------------- lookups

    User session(String token) {
        String id = sessions.get(token);
        return id == null ? null : users.get(id);
    }

    private String defaultAvatar() {
        return mServer.mHost + "/blob/static/avatars/default.png";
    }

    User userByName(String username) {
        for (User u : users.values()) if (u.username != null && u.username.equalsIgnoreCase(username)) return u;
        return null;
    }

    private User userByEmail(String email) {
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private static <T> T found(T item, String what) {
        if (item == null) throw new Fail(404, what + " not found");
        return item;
    }

    private User user(String id) {
        return found(users.get(id), "user");
    }

    private Content content(String id) {
        return found(contents.get(id), "content");
    }

    private Community community(String id) {
        return found(communities.get(id), "community");
    }

    /** First link matching a and b (null = any). */
    private static Rel find(List<Rel> list, String a, String b) {
        for (Rel r : list) if ((a == null || a.equals(r.a)) && (b == null || b.equals(r.b))) return r;
        return null;
    }

    /** A request or invite not accepted yet. */
    private static Rel pending(List<Rel> list, String a, String b) {
        for (Rel r : list) if (r.a.equals(a) && r.b.equals(b) && !r.accepted) return r;
        return null;
    }

    private static List<Rel> all(List<Rel> list, String a, String b) {
        return list.stream().filter(r -> (a == null || a.equals(r.a)) && (b == null || b.equals(r.b))).collect(Collectors.toList());
    }

    private static Rel byId(List<Rel> list, String id) {
        for (Rel r : list) if (r.id.equals(id)) return r;
        return null;
    }

    private boolean blocked(User viewer, String otherId) {
        return viewer != null && (find(blocks, viewer.id, otherId) != null || find(blocks, otherId, viewer.id) != null);
    }

    private boolean isMember(User viewer, Community c) {
        return viewer != null && find(members, viewer.id, c.id) != null;
    }

    private boolean canSee(User viewer, Community c) {
        return !HIDDEN.equals(c.type) || isMember(viewer, c) || (viewer != null && pending(invites, viewer.id, c.id) != null);
    }

    private boolean canRead(User viewer, Community c) {
        return PUBLIC.equals(c.type) || RESTRICTED.equals(c.type) || isMember(viewer, c);
    }

    /** Public posts, one's own, and posts in a community whose content the viewer may read. */
    private boolean canSee(User viewer, Content c) {
        if (blocked(viewer, c.userId)) return false;
        if (c.isPublic || (viewer != null && viewer.id.equals(c.userId))) return true;
        for (String id : c.communities) {
            Community community = communities.get(id);
            if (community != null && canRead(viewer, community)) return true;
        }
        return false;
    }

    /** The member's role must be one of roles, else 403. */
    private Rel requireRole(Community c, User viewer, String... roles) {
        Rel m = find(members, viewer.id, c.id);
        if (m == null || !Arrays.asList(roles).contains(m.role)) throw new Fail(403, "not allowed");
        return m;
    }

    private List<Comment> commentsOf(String contentId) {
        return sorted(comments.values().stream().filter(c -> c.contentId.equals(contentId)).collect(Collectors.toList()),
                Comparator.comparingLong(c -> c.created));
    }

    /** Ranking for hot/popular lists: interactions decayed by age in hours. */
    private Comparator<Content> hot() {
        Map<String, Double> scores = new HashMap<>();
        long time = System.currentTimeMillis();
        return Comparator.comparingDouble(c -> -scores.computeIfAbsent(c.id, id -> (1 + 2 * all(likes, null, id).size()
                + 3 * commentsOf(id).size() + 4 * all(shares, null, id).size() + 0.2 * c.views + 10 * c.featured)
                / Math.pow((time - c.created) / 3600000.0 + 2, 1.5)));
    }

    private static final Comparator<Content> NEWEST = Comparator.comparingLong(c -> -c.created);

    private Comparator<Content> top() {
        return Comparator.<Content>comparingInt(c -> -all(likes, null, c.id).size()).thenComparing(NEWEST);
    }

    // ---------------------------------------------------------------- JSON views (per viewer)

    JsonObject user(User u, User viewer) {
        if (u == null) return null;
        boolean self = viewer != null && viewer.id.equals(u.id);
        return obj("id", u.id, "username", u.username, "name", u.name, "genderId", u.genderId, "description", u.description,
                "avatarURL", u.avatarURL, "bannerURL", u.bannerURL, "websiteURL", u.websiteURL, "email", self ? u.email : null,
                "shortId", u.shortId, "followerCount", all(follows, null, u.id).size(), "followingCount", all(follows, u.id, null).size(),
                "posts", contents.values().stream().filter(c -> c.userId.equals(u.id)).count(), "trainer", u.trainer,
                "following", viewer != null && find(follows, viewer.id, u.id) != null, "badges", u.badges);
    }

    private JsonObject user(String id, User viewer) {
        return user(users.get(id), viewer);
    }

    private JsonObject communityBase(Community c) {
        List<Content> posted = contents.values().stream().filter(x -> x.communities.contains(c.id)).collect(Collectors.toList());
        long last = posted.stream().mapToLong(x -> x.created).max().orElse(0);
        return obj("id", c.id, "name", c.name, "description", c.description, "iconURL", c.iconURL, "bannerURL", c.bannerURL,
                "communityTypeId", c.type, "posts", posted.size(), "members", all(members, null, c.id).size(), "lastPost", date(last));
    }

    /** The community with the viewer's membership, pending invite and pending request. */
    JsonObject community(Community c, User viewer) {
        JsonObject o = communityBase(c);
        if (viewer != null) {
            Rel m = find(members, viewer.id, c.id), i = pending(invites, viewer.id, c.id), q = pending(requests, viewer.id, c.id);
            if (m != null) o.add("communityUser", communityUser(m));
            if (i != null) o.add("communityInvite", invite(i, viewer, false));
            if (q != null) o.add("communityRequest", request(q, viewer, false));
        }
        return o;
    }

    private static JsonObject communityUser(Rel m) {
        return obj("id", m.id, "communityId", m.b, "userId", m.a, "communityRoleId", m.role, "created", date(m.created));
    }

    private JsonObject invite(Rel i, User viewer, boolean accepted) {
        return obj("id", i.id, "communityId", i.b, "created", date(i.created), "inviter", user(i.c, viewer), "invitee", user(i.a, viewer),
                "community", communityBase(communities.get(i.b)), "accepted", accepted);
    }

    private JsonObject request(Rel q, User viewer, boolean accepted) {
        return obj("id", q.id, "communityId", q.b, "created", date(q.created), "requester", user(q.a, viewer),
                "community", communityBase(communities.get(q.b)), "accepted", accepted);
    }

    private List<String> stackItems(Content stack, User viewer) {
        return stack.items.stream().filter(id -> contents.containsKey(id) && canSee(viewer, contents.get(id))).collect(Collectors.toList());
    }

    /** The fields a thumbnail or link needs (inside comments, likes, shares, mentions, previews). */
    private JsonObject contentLite(Content c, User viewer) {
        if (c == null) return null;
        return obj("id", c.id, "userId", c.userId, "contentTypeId", c.type, "shortId", c.shortId, "title", c.title,
                "description", c.description, "created", date(c.created),
                "video", VIDEO.equals(c.type) ? obj("id", c.id, "videoURL", c.videoURL, "coverURL", c.coverURL) : null,
                "photo", PHOTO.equals(c.type) ? obj("id", c.id, "photoURL", c.photoURL) : null,
                "stack", STACK.equals(c.type) ? obj("id", c.id, "stackSize", stackItems(c, viewer).size()) : null);
    }

    JsonObject content(Content c, User viewer) {
        JsonObject o = contentLite(c, viewer);
        List<Comment> list = commentsOf(c.id);
        JsonArray latest = new JsonArray();
        for (Comment comment : list.subList(Math.max(0, list.size() - 5), list.size())) latest.add(comment(comment, viewer));
        JsonArray posted = new JsonArray();
        for (String id : c.communities) {
            Community community = communities.get(id);
            if (community != null && canSee(viewer, community)) posted.add(communityBase(community));
        }
        String me = viewer == null ? "" : viewer.id;
        return with(o, "user", user(c.userId, viewer), "communities", posted, "muscles", c.muscles, "comments", latest,
                "views", c.views, "visibility", true, "featured", c.featured, "public", c.isPublic, "lastUpdated", date(c.updated),
                "totalComments", list.size(), "totalLikes", all(likes, null, c.id).size(), "totalShares", all(shares, null, c.id).size(),
                "totalChallenges", 0, "liked", find(likes, me, c.id) != null, "shared", find(shares, me, c.id) != null);
    }

    private JsonObject comment(Comment c, User viewer) {
        return obj("id", c.id, "comment", c.text, "contentId", c.contentId, "content", contentLite(contents.get(c.contentId), viewer),
                "user", user(c.userId, viewer), "created", date(c.created));
    }

    private JsonObject like(Rel l, User viewer) {
        return obj("id", l.id, "user", user(l.a, viewer), "content", contentLite(contents.get(l.b), viewer), "created", date(l.created));
    }

    private JsonObject follow(Rel f, User viewer) {
        return obj("id", f.id, "follower", user(f.a, viewer), "followee", user(f.b, viewer), "created", date(f.created));
    }

    /** Null once the action behind it was undone (unlike, unfollow, deleted comment, ...). */
    private JsonObject notice(Notice n, User viewer) {
        Rel r;
        String key, sender;
        JsonObject payload;
        switch (n.type) {
            case "Follow":
                if ((r = byId(follows, n.actionId)) == null) return null;
                key = "follow";
                sender = r.a;
                payload = follow(r, viewer);
                break;
            case "Like":
            case "Share":
                if ((r = byId(n.type.equals("Like") ? likes : shares, n.actionId)) == null || !contents.containsKey(r.b)) return null;
                key = n.type.toLowerCase();
                sender = r.a;
                payload = like(r, viewer);
                break;
            case "Comment":
                Comment comment = comments.get(n.actionId);
                if (comment == null || !contents.containsKey(comment.contentId)) return null;
                key = "comment";
                sender = comment.userId;
                payload = comment(comment, viewer);
                break;
            case "Mention":
                if ((r = byId(mentions, n.actionId)) == null) return null;
                boolean inComment = "Comment".equals(r.role);
                if (inComment ? !comments.containsKey(r.c) || !contents.containsKey(comments.get(r.c).contentId) : !contents.containsKey(r.c)) return null;
                key = "mention";
                sender = r.b;
                payload = obj("id", r.id, "senderId", r.b, "receiverId", r.a, "contentTypeId", r.role, "contentId", r.c,
                        "created", date(r.created), "sender", user(r.b, viewer), "receiver", user(r.a, viewer),
                        "content", inComment ? null : contentLite(contents.get(r.c), viewer),
                        "comment", inComment ? comment(comments.get(r.c), viewer) : null);
                break;
            case "Community Request":
                if ((r = byId(requests, n.actionId)) == null || !communities.containsKey(r.b)) return null;
                key = "communityRequest";
                sender = r.a;
                payload = request(r, viewer, n.accepted);
                break;
            default:
                if ((r = byId(invites, n.actionId)) == null || !communities.containsKey(r.b)) return null;
                key = "communityInvite";
                sender = n.accepted ? r.a : r.c;
                payload = invite(r, viewer, n.accepted);
        }
        return obj("id", n.id, "userId", n.userId, "actionId", n.actionId, "actionTypeId", n.type, "created", date(n.created),
                "user", user(sender, viewer), key, payload);
    }

    private void notify(String userId, String senderId, String type, String actionId, boolean accepted) {
        if (userId == null || userId.equals(senderId)) return;
        Notice n = new Notice();
        n.userId = userId;
        n.type = type;
        n.actionId = actionId;
        n.accepted = accepted;
        notices.add(n);
    }

    /** Mentions of @username in text, each notified once per item. */
    private void mention(String text, User sender, String type, String itemId) {
        if (text == null) return;
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            User u = userByName(m.group(1));
            if (u == null || u.id.equals(sender.id) || mentions.stream().anyMatch(x -> x.a.equals(u.id) && itemId.equals(x.c))) continue;
            Rel r = new Rel(u.id, sender.id);
            r.c = itemId;
            r.role = type;
            mentions.add(r);
            notify(u.id, sender.id, "Mention", r.id, false);
        }
    }

    // ---------------------------------------------------------------- list helpers

    /** A page of the contents the viewer may see, in order. */
    private JsonArray contents(Predicate<Content> which, Req r, Comparator<Content> order) {
        List<Content> list = contents.values().stream().filter(c -> which.test(c) && canSee(r.viewer, c)).collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (Content c : page(sorted(list, order), r)) out.add(content(c, r.viewer));
        return out;
    }

    private JsonArray communities(Predicate<Community> which, Req r, Comparator<Community> order) {
        JsonArray out = new JsonArray();
        List<Community> list = communities.values().stream().filter(c -> canSee(r.viewer, c) && which.test(c)).collect(Collectors.toList());
        for (Community c : page(sorted(list, order), r)) out.add(community(c, r.viewer));
        return out;
    }

    private static final Comparator<Community> BY_NAME = Comparator.comparing(c -> c.name.toLowerCase());

    private Comparator<Community> biggest() {
        return Comparator.<Community>comparingInt(c -> -all(members, null, c.id).size()).thenComparing(BY_NAME);
    }

    /**
     * Home feed: posts of the viewer and of followed users, plus contents followed users shared
     * (with sharer); each content once, at its latest event. hot re-ranks it.
     */
    private JsonArray feed(Req r, boolean hot) {
        User v = r.viewer;
        Map<String, Entry> latest = new LinkedHashMap<>();
        for (Content c : contents.values()) {
            if (c.userId.equals(v.id) || find(follows, v.id, c.userId) != null) latest.put(c.id, new Entry(c.id, null, c.created));
        }
        for (Rel share : shares) {
            Entry e = latest.get(share.b);
            if (find(follows, v.id, share.a) != null && contents.containsKey(share.b) && (e == null || e.time < share.created)) {
                latest.put(share.b, new Entry(share.b, share.a, share.created));
            }
        }
        List<Entry> entries = latest.values().stream().filter(e -> canSee(v, contents.get(e.contentId))).collect(Collectors.toList());
        Comparator<Content> order = hot();
        entries.sort(hot ? (x, y) -> order.compare(contents.get(x.contentId), contents.get(y.contentId)) : Comparator.comparingLong((Entry e) -> -e.time));
        JsonArray out = new JsonArray();
        for (Entry e : page(entries, r)) {
            JsonObject o = content(contents.get(e.contentId), v);
            if (e.sharerId != null) o.add("sharer", user(e.sharerId, v));
            out.add(o);
        }
        return out;
    }

    private boolean inMyCommunities(User v, Content c) {
        return c.communities.stream().anyMatch(id -> find(members, v.id, id) != null);
    }

    private List<User> searchUsers(String query, User viewer) {
        String q = query == null ? "" : query.toLowerCase().replaceFirst("^@", "");
        return sorted(users.values().stream().filter(u -> !blocked(viewer, u.id) && (u.username.toLowerCase().contains(q)
                        || (u.name != null && u.name.toLowerCase().contains(q)))).collect(Collectors.toList()),
                Comparator.<User, Boolean>comparing(u -> !u.username.toLowerCase().startsWith(q)).thenComparing(u -> u.username.toLowerCase()));
    }

    /** A muscles/communities field: JSON array text, or comma separated; "" or null = none. */
    private static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        if (s == null || s.trim().isEmpty()) return out;
        if (s.trim().startsWith("[")) {
            for (JsonElement e : new JsonParser().parse(s).getAsJsonArray()) out.add(e.getAsString().trim());
        } else {
            for (String part : s.split(",")) out.add(part.trim());
        }
        out.removeIf(String::isEmpty);
        return out;
    }

    /** Muscle names, accepting ids too. */
    private List<String> muscleNames(String field) {
        return list(field).stream().map(m -> {
            JsonObject muscle = muscle(m);
            return muscle == null ? m : str(muscle, "name");
        }).distinct().collect(Collectors.toList());
    }

    private JsonObject muscle(String idOrName) {
        for (JsonObject m : objects(mMuscles)) {
            if (idOrName.equals(str(m, "id")) || idOrName.equalsIgnoreCase(str(m, "name"))) return m;
        }
        return null;
    }

    /** Only communities the poster belongs to. */
    private List<String> myCommunities(String field, User viewer) {
        return list(field).stream().filter(id -> communities.containsKey(id) && find(members, viewer.id, id) != null)
                .distinct().collect(Collectors.toList());
    }

    private String shortId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(chars.charAt(mRandom.nextInt(chars.length())));
            String id = b.toString();
            if (contents.values().stream().noneMatch(c -> id.equals(c.shortId)) && users.values().stream().noneMatch(u -> id.equals(u.shortId))) return id;
        }
    }

    private static String text(Content c) {
        return (c.title == null ? "" : c.title + " ") + c.description;
    }

    private static boolean bool(String value, boolean fallback) {
        return value == null ? fallback : Boolean.parseBoolean(value);
    }

    private JsonObject login(User u) {
        String token = newId() + newId();
        sessions.put(token, u.id);
        return obj("id", token, "userId", u.id);
    }

    private User newUser(String username, String email) {
        if (username == null || !USERNAME.matcher(username).matches()) throw new Fail(400, "invalid username");
        if (userByName(username) != null) throw new Fail(422, "username already taken");
        if (email != null && userByEmail(email) != null) throw new Fail(422, "email already registered");
        User u = new User();
        u.username = username;
        u.email = email;
        u.shortId = shortId();
        u.avatarURL = defaultAvatar();
        users.put(u.id, u);
        return u;
    }

    private Content post(Req r, String type) {
        Content c = new Content();
        c.type = type;
        c.userId = r.viewer.id;
        c.title = r.f("title");
        c.description = r.f("description") == null ? "" : r.f("description");
        c.muscles = muscleNames(r.f("muscles"));
        c.communities = myCommunities(r.f("communities"), r.viewer);
        c.isPublic = bool(r.f("public"), true);
        c.shortId = shortId();
        c.updated = c.created;
        contents.put(c.id, c);
        return c;
    }

    private JsonObject posted(Content c, User viewer) {
        mention(c.description, viewer, c.type, c.id);
        mention(c.title, viewer, c.type, c.id);
        return content(c, viewer);
    }

    private void removeContent(Content c) {
        contents.remove(c.id);
        comments.values().removeIf(x -> x.contentId.equals(c.id));
        likes.removeIf(x -> x.b.equals(c.id));
        shares.removeIf(x -> x.b.equals(c.id));
        for (Content s : contents.values()) s.items.remove(c.id);
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        ApiServer s = mServer;
        // ---- users and sessions
        s.open("POST", "users/register", r -> {
            String password = r.need("password");
            if (password.length() < 6) throw new Fail(400, "password too short");
            User u = newUser(r.need("username"), r.need("email"));
            u.password = password;
            return user(u, u);
        });
        s.open("POST", "users/login", r -> {
            User u = r.f("email") != null ? userByEmail(r.f("email")) : userByName(r.f("username"));
            if (u == null || u.password == null || !u.password.equals(r.f("password"))) throw new Fail(401, "incorrect credentials");
            return login(u);
        });
        for (String provider : new String[]{"facebook", "google"}) {
            s.open("POST", "users/auth/" + provider, r -> {
                String userId = socialLogins.get(provider + ":" + r.need("accessToken"));
                return userId == null ? new JsonObject() : login(users.get(userId));
            });
            s.open("POST", "users/auth/" + provider + "/register", r -> {
                String token = r.need("accessToken");
                User u = newUser(r.need("username"), null);
                socialLogins.put(provider + ":" + token, u.id);
                return login(u);
            });
        }
        s.open("POST", "users/reset", r -> {
            User u = found(userByEmail(r.need("email")), "email");
            u.resetToken = newId();
            System.out.println("password reset for " + u.email + ": token " + u.resetToken);
            return null;
        });
        s.on("PUT", "users", r -> {
            User u = r.viewer;
            if (!u.id.equals(r.f("id"))) throw new Fail(403, "not allowed");
            String username = r.f("username"), email = r.f("email"), password = r.f("password");
            if (username != null && !username.equalsIgnoreCase(u.username)) {
                if (!USERNAME.matcher(username).matches()) throw new Fail(400, "invalid username");
                if (userByName(username) != null) throw new Fail(422, "username already taken");
            }
            if (email != null && !email.isEmpty() && userByEmail(email) != null && userByEmail(email) != u) throw new Fail(422, "email already registered");
            if (password != null && password.length() < 6) throw new Fail(400, "password too short");
            if (username != null) u.username = username;
            if (email != null) u.email = email;
            if (password != null) u.password = password;
            if (r.f("name") != null) u.name = r.f("name");
            if (r.f("description") != null) u.description = r.f("description");
            if (r.f("avatarURL") != null) u.avatarURL = r.f("avatarURL");
            if (r.f("bannerURL") != null) u.bannerURL = r.f("bannerURL");
            if (r.f("websiteURL") != null) u.websiteURL = r.f("websiteURL");
            return user(u, u);
        });
        s.on("GET", "users/find/{username}", r -> user(found(userByName(r.p("username")), "user"), r.viewer));
        s.on("GET", "users/{userId}/view", r -> user(user(r.p("userId")), r.viewer));
        s.on("GET", "users/search/{query}", r -> {
            JsonArray out = new JsonArray();
            for (User u : searchUsers(r.p("query"), r.viewer)) if (out.size() < 50) out.add(user(u, r.viewer));
            return out;
        });
        s.on("GET", "users/{userId}/followers", r -> follows(all(follows, null, user(r.p("userId")).id), r));
        s.on("GET", "users/{userId}/following", r -> follows(all(follows, user(r.p("userId")).id, null), r));
        s.on("GET", "users/{userId}/contents", r -> {
            String id = user(r.p("userId")).id;
            return contents(c -> c.userId.equals(id), r, NEWEST);
        });
        s.on("GET", "users/{userId}/liked", r -> {
            List<Rel> liked = sorted(all(likes, user(r.p("userId")).id, null), Comparator.comparingLong(l -> -l.created));
            List<Content> list = liked.stream().map(l -> contents.get(l.b)).filter(c -> c != null && canSee(r.viewer, c)).collect(Collectors.toList());
            JsonArray out = new JsonArray();
            for (Content c : page(list, r)) out.add(content(c, r.viewer));
            return out;
        });
        s.on("POST", "users/{userId}/follow", r -> {
            User u = user(r.p("userId"));
            if (u.id.equals(r.viewer.id) || blocked(r.viewer, u.id)) throw new Fail(400, "cannot follow");
            Rel f = find(follows, r.viewer.id, u.id);
            if (f == null) {
                follows.add(f = new Rel(r.viewer.id, u.id));
                notify(u.id, r.viewer.id, "Follow", f.id, false);
            }
            return follow(f, r.viewer);
        });
        s.on("DELETE", "users/{userId}/follow", r -> {
            follows.remove(found(find(follows, r.viewer.id, r.p("userId")), "follow"));
            return null;
        });
        s.on("POST", "users/{userId}/block", r -> {
            User u = user(r.p("userId"));
            if (u.id.equals(r.viewer.id)) throw new Fail(400, "cannot block yourself");
            Rel b = find(blocks, r.viewer.id, u.id);
            if (b == null) blocks.add(b = new Rel(r.viewer.id, u.id));
            follows.removeIf(f -> f.a.equals(u.id) && f.b.equals(r.viewer.id) || f.a.equals(r.viewer.id) && f.b.equals(u.id));
            return block(b, r.viewer);
        });
        s.on("DELETE", "users/{userId}/unblock", r -> {
            blocks.remove(found(find(blocks, r.viewer.id, r.p("userId")), "block"));
            return null;
        });
        s.on("GET", "users/blocked", r -> {
            JsonArray out = new JsonArray();
            for (Rel b : page(sorted(all(blocks, r.viewer.id, null), Comparator.comparingLong(b -> -b.created)), r)) out.add(block(b, r.viewer));
            return out;
        });
        s.on("POST", "users/signature/video", r -> s.signature(r.q("filename"), "Video"));
        s.on("POST", "users/signature/photo", r -> s.signature(r.q("filename"), r.q("type")));
        s.on("POST", "communities/{communityId}/signature", r -> s.signature(r.q("filename"), r.q("type")));

        // ---- contents
        s.on("GET", "contents/media/new", r -> contents(c -> c.isPublic, r, NEWEST));
        s.on("GET", "contents/media/hot", r -> contents(c -> c.isPublic, r, hot()));
        s.on("GET", "contents/feed", r -> feed(r, false));
        s.on("GET", "contents/feed/hot", r -> feed(r, true));
        s.on("GET", "contents/stacks/self", r -> {
            JsonArray out = new JsonArray();
            for (Content c : sorted(contents.values(), NEWEST)) if (STACK.equals(c.type) && c.userId.equals(r.viewer.id)) out.add(content(c, r.viewer));
            return out;
        });
        s.on("GET", "contents/{contentId}/view", r -> {
            JsonArray out = new JsonArray();
            out.add(content(visible(content(r.p("contentId")), r), r.viewer));
            return out;
        });
        s.on("GET", "contents/view/{shortId}", r -> {
            Content c = contents.values().stream().filter(x -> x.shortId.equals(r.p("shortId"))).findFirst().orElse(null);
            return content(visible(found(c, "content"), r), r.viewer);
        });
        s.on("POST", "contents/{contentId}/viewed", r -> {
            visible(content(r.p("contentId")), r).views++;
            return null;
        });
        s.on("POST", "contents/video", r -> {
            String video = r.need("videoURL");
            Content c = post(r, VIDEO);
            c.videoURL = video;
            c.coverURL = r.f("coverURL");
            return posted(c, r.viewer);
        });
        s.on("POST", "contents/photo", r -> {
            String photo = r.need("photoURL");
            Content c = post(r, PHOTO);
            c.photoURL = photo;
            return posted(c, r.viewer);
        });
        s.on("POST", "contents/text", r -> {
            if (r.f("title") == null && r.f("description") == null) throw new Fail(400, "text is required");
            return posted(post(r, TEXT), r.viewer);
        });
        s.on("POST", "contents/stack", r -> {
            r.need("title");
            return posted(post(r, STACK), r.viewer);
        });
        s.on("PUT", "contents", r -> {
            Content c = content(r.need("id"));
            if (!c.userId.equals(r.viewer.id)) throw new Fail(403, "not allowed");
            if (r.f("title") != null) c.title = r.f("title");
            if (r.f("description") != null) c.description = r.f("description");
            if (r.f("muscles") != null && !r.f("muscles").isEmpty()) c.muscles = muscleNames(r.f("muscles"));
            if (r.f("communities") != null && !r.f("communities").isEmpty()) c.communities = myCommunities(r.f("communities"), r.viewer);
            if (r.f("public") != null) c.isPublic = bool(r.f("public"), c.isPublic);
            c.updated = now();
            return posted(c, r.viewer);
        });
        s.on("DELETE", "contents/{contentId}", r -> {
            Content c = content(r.p("contentId"));
            if (!c.userId.equals(r.viewer.id)) throw new Fail(403, "not allowed");
            removeContent(c);
            return null;
        });
        s.on("GET", "contents/{stackId}/stack/videos", r -> {
            Content stack = visible(content(r.p("stackId")), r);
            if (!STACK.equals(stack.type)) throw new Fail(404, "stack not found");
            JsonArray out = new JsonArray();
            for (String id : stackItems(stack, r.viewer)) out.add(content(contents.get(id), r.viewer));
            return out;
        });
        s.on("POST", "contents/{stackId}/stack/{videoId}/video", r -> {
            Content stack = myStack(r), video = visible(content(r.p("videoId")), r);
            if (!VIDEO.equals(video.type)) throw new Fail(400, "not a video");
            if (!stack.items.contains(video.id)) stack.items.add(video.id);
            return null;
        });
        s.on("DELETE", "contents/{stackId}/stack/{videoId}/video", r -> {
            if (!myStack(r).items.remove(r.p("videoId"))) throw new Fail(404, "video not in stack");
            return null;
        });
        s.on("GET", "contents/{contentId}/comments", r -> {
            List<Comment> list = commentsOf(visible(content(r.p("contentId")), r).id);
            list.removeIf(c -> blocked(r.viewer, c.userId));
            Collections.reverse(list);
            JsonArray out = new JsonArray();
            for (Comment c : page(list, r)) out.add(comment(c, r.viewer));
            return out;
        });
        s.on("POST", "contents/{contentId}/comment", r -> {
            Content content = visible(content(r.p("contentId")), r);
            String text = r.need("comment").trim();
            Comment c = new Comment();
            c.contentId = content.id;
            c.userId = r.viewer.id;
            c.text = text;
            comments.put(c.id, c);
            notify(content.userId, r.viewer.id, "Comment", c.id, false);
            mention(text, r.viewer, "Comment", c.id);
            return comment(c, r.viewer);
        });
        s.on("DELETE", "contents/{contentId}/comment/{commentId}", r -> {
            Comment c = found(comments.get(r.p("commentId")), "comment");
            if (!c.userId.equals(r.viewer.id) && !content(c.contentId).userId.equals(r.viewer.id)) throw new Fail(403, "not allowed");
            comments.remove(c.id);
            return null;
        });
        for (String verb : new String[]{"like", "share"}) {
            List<Rel> rels = verb.equals("like") ? likes : shares;
            String type = verb.equals("like") ? "Like" : "Share";
            s.on("POST", "contents/{contentId}/" + verb, r -> {
                Content c = visible(content(r.p("contentId")), r);
                Rel l = find(rels, r.viewer.id, c.id);
                if (l == null) {
                    rels.add(l = new Rel(r.viewer.id, c.id));
                    notify(c.userId, r.viewer.id, type, l.id, false);
                }
                return like(l, r.viewer);
            });
            s.on("DELETE", "contents/{contentId}/" + verb, r -> {
                rels.remove(found(find(rels, r.viewer.id, r.p("contentId")), verb));
                return null;
            });
            s.on("GET", "contents/{contentId}/" + verb + "s", r -> {
                String id = visible(content(r.p("contentId")), r).id;
                List<Rel> list = sorted(all(rels, null, id), Comparator.comparingLong(l -> -l.created));
                list.removeIf(l -> blocked(r.viewer, l.a));
                JsonArray out = new JsonArray();
                for (Rel l : page(list, r)) out.add(like(l, r.viewer));
                return out;
            });
        }
        s.on("GET", "contents/{contentId}/tags/search", r -> {
            JsonArray out = new JsonArray();
            for (User u : searchUsers(r.q("username"), r.viewer)) if (out.size() < 20) out.add(user(u, r.viewer));
            return out;
        });
        s.on("GET", "contents/{contentId}/communities", r -> {
            Content c = visible(content(r.p("contentId")), r);
            boolean mine = bool(r.q("includeMyCommunities"), false);
            List<Community> list = communities.values().stream().filter(x -> canSee(r.viewer, x)
                    && (c.communities.contains(x.id) || mine && isMember(r.viewer, x))).sorted(BY_NAME).collect(Collectors.toList());
            JsonArray out = new JsonArray();
            for (Community x : page(list, r)) {
                JsonObject o = community(x, r.viewer);
                o.addProperty("posted", c.communities.contains(x.id));
                out.add(o);
            }
            return out;
        });
        s.on("POST", "contents/search/description", r -> {
            String q = r.need("description").toLowerCase();
            return contents(c -> text(c).toLowerCase().contains(q), r, NEWEST);
        });
        s.on("POST", "contents/search/hashtag", r -> {
            Pattern tag = Pattern.compile("(?<![A-Za-z0-9_])#" + Pattern.quote(r.need("hashtag").trim().replaceFirst("^#", "")) + "(?![A-Za-z0-9_])",
                    Pattern.CASE_INSENSITIVE);
            return contents(c -> tag.matcher(text(c)).find(), r, NEWEST);
        });

        // ---- communities
        s.on("GET", "communities/featured", r -> communities(c -> true,
                r, Comparator.<Community, Boolean>comparing(c -> !c.featured).thenComparing(biggest())));
        s.on("GET", "communities/top", r -> communities(c -> true, r, biggest()));
        s.on("GET", "communities/alphabetical", r -> communities(c -> true, r, BY_NAME));
        s.on("POST", "communities/search", r -> {
            String q = r.q("name") == null ? "" : r.q("name").toLowerCase();
            return communities(c -> c.name.toLowerCase().contains(q), r, BY_NAME);
        });
        s.on("GET", "communities/joined", r -> communities(c -> isMember(r.viewer, c), r, BY_NAME));
        s.on("GET", "communities/invited", r -> communities(c -> pending(invites, r.viewer.id, c.id) != null, r, BY_NAME));
        s.on("GET", "communities/{communityId}", r -> community(visible(community(r.p("communityId")), r), r.viewer));
        s.on("GET", "communities/{communityId}/media/new", r -> communityContents(r, NEWEST));
        s.on("GET", "communities/{communityId}/media/popular", r -> communityContents(r, hot()));
        s.on("GET", "communities/{communityId}/media/top", r -> communityContents(r, top()));
        s.on("GET", "communities/feed/new", r -> contents(c -> inMyCommunities(r.viewer, c), r, NEWEST));
        s.on("GET", "communities/feed/popular", r -> contents(c -> inMyCommunities(r.viewer, c), r, hot()));
        s.on("GET", "communities/{communityId}/users", r -> {
            Community c = visible(community(r.p("communityId")), r);
            List<String> order = Arrays.asList(OWNER, MODERATOR, MEMBER);
            List<Rel> list = sorted(all(members, null, c.id), Comparator.<Rel>comparingInt(m -> order.indexOf(m.role))
                    .thenComparing(m -> users.get(m.a).username.toLowerCase()));
            JsonArray out = new JsonArray();
            for (Rel m : page(list, r)) {
                JsonObject u = user(m.a, r.viewer);
                u.add("communityUser", communityUser(m));
                out.add(u);
            }
            return out;
        });
        s.on("GET", "communities/{communityId}/requests", r -> {
            Community c = community(r.p("communityId"));
            requireRole(c, r.viewer, OWNER, MODERATOR);
            JsonArray out = new JsonArray();
            for (Rel q : page(requests.stream().filter(q -> q.b.equals(c.id) && !q.accepted).collect(Collectors.toList()), r)) {
                JsonObject u = user(q.a, r.viewer);
                u.add("communityRequest", request(q, r.viewer, false));
                out.add(u);
            }
            return out;
        });
        s.on("GET", "communities/{communityId}/users/search/public", r -> {
            Community c = visible(community(r.p("communityId")), r);
            List<User> list = searchUsers(r.q("users"), r.viewer);
            list.remove(r.viewer);
            JsonArray out = new JsonArray();
            for (User u : page(list, r)) {
                JsonObject o = user(u, r.viewer);
                Rel m = find(members, u.id, c.id), i = pending(invites, u.id, c.id), q = pending(requests, u.id, c.id);
                if (m != null) o.add("communityUser", communityUser(m));
                if (i != null) o.add("communityInvite", invite(i, r.viewer, false));
                if (q != null) o.add("communityRequest", request(q, r.viewer, false));
                out.add(o);
            }
            return out;
        });
        s.on("POST", "communities", r -> {
            String name = r.need("name").trim();
            if (communityByName(name) != null) throw new Fail(409, "name already taken");
            Community c = new Community();
            c.name = name;
            c.description = r.f("description");
            c.type = communityType(r.f("accessibility"), PUBLIC);
            c.iconURL = r.f("iconURL");
            c.bannerURL = r.f("bannerURL");
            communities.put(c.id, c);
            Rel owner = new Rel(r.viewer.id, c.id);
            owner.role = OWNER;
            members.add(owner);
            return community(c, r.viewer);
        });
        s.on("PUT", "communities", r -> {
            Community c = community(r.need("id"));
            requireRole(c, r.viewer, OWNER, MODERATOR);
            String name = r.f("name");
            if (name != null && !name.trim().isEmpty()) {
                Community other = communityByName(name.trim());
                if (other != null && other != c) throw new Fail(409, "name already taken");
                c.name = name.trim();
            }
            if (r.f("description") != null) c.description = r.f("description");
            c.type = communityType(r.f("communityTypeId"), c.type);
            if (r.f("iconURL") != null) c.iconURL = r.f("iconURL");
            if (r.f("bannerURL") != null) c.bannerURL = r.f("bannerURL");
            return community(c, r.viewer);
        });
        s.on("DELETE", "communities/{communityId}", r -> {
            Community c = community(r.p("communityId"));
            requireRole(c, r.viewer, OWNER);
            communities.remove(c.id);
            for (List<Rel> list : Arrays.asList(members, requests, invites)) list.removeIf(x -> x.b.equals(c.id));
            for (Content x : contents.values()) x.communities.remove(c.id);
            return null;
        });
        s.on("DELETE", "communities/{communityId}/content/{contentId}", r -> {
            Community c = community(r.p("communityId"));
            Content x = content(r.p("contentId"));
            if (!x.userId.equals(r.viewer.id)) requireRole(c, r.viewer, OWNER, MODERATOR);
            if (!x.communities.remove(c.id)) throw new Fail(404, "content not in community");
            return null;
        });
        s.on("POST", "communities/{communityId}/join", r -> {
            Community c = visible(community(r.p("communityId")), r);
            if (!isMember(r.viewer, c)) {
                Rel invite = pending(invites, r.viewer.id, c.id);
                if (invite != null) {
                    acceptInvite(invite, r.viewer);
                } else if (PUBLIC.equals(c.type)) {
                    join(r.viewer.id, c);
                } else if (pending(requests, r.viewer.id, c.id) == null) {
                    Rel q = new Rel(r.viewer.id, c.id);
                    requests.add(q);
                    for (Rel m : all(members, null, c.id)) {
                        if (!MEMBER.equals(m.role)) notify(m.a, r.viewer.id, "Community Request", q.id, false);
                    }
                }
            }
            return community(c, r.viewer);
        });
        s.on("POST", "communities/{communityId}/leave", r -> {
            Community c = community(r.p("communityId"));
            Rel m = find(members, r.viewer.id, c.id), q = pending(requests, r.viewer.id, c.id);
            if (m == null && q == null) throw new Fail(404, "not a member");
            members.remove(m);
            requests.remove(q);
            return null;
        });
        s.on("POST", "communities/{communityId}/invite/accept", r -> {
            Community c = community(r.p("communityId"));
            acceptInvite(found(pending(invites, r.viewer.id, c.id), "invite"), r.viewer);
            return community(c, r.viewer);
        });
        s.on("POST", "communities/{communityId}/invite/dismiss", r -> {
            invites.remove(found(pending(invites, r.viewer.id, community(r.p("communityId")).id), "invite"));
            return null;
        });
        s.on("POST", "communities/{communityId}/invite/rescind/{userId}", r -> {
            Community c = community(r.p("communityId"));
            requireRole(c, r.viewer, OWNER, MODERATOR);
            invites.remove(found(pending(invites, r.p("userId"), c.id), "invite"));
            return null;
        });
        s.on("POST", "communities/{communityId}/invite/send/{userId}", r -> {
            Community c = community(r.p("communityId"));
            User u = user(r.p("userId"));
            requireRole(c, r.viewer, OWNER, MODERATOR, MEMBER);
            if (isMember(u, c)) throw new Fail(409, "already a member");
            Rel i = pending(invites, u.id, c.id);
            if (i == null) {
                invites.add(i = new Rel(u.id, c.id));
                i.c = r.viewer.id;
                notify(u.id, r.viewer.id, "Community Invite", i.id, false);
            }
            return invite(i, r.viewer, false);
        });
        s.on("POST", "communities/{communityId}/user/{userId}/approve", r -> {
            Community c = community(r.p("communityId"));
            requireRole(c, r.viewer, OWNER, MODERATOR);
            Rel q = found(pending(requests, r.p("userId"), c.id), "request");
            q.accepted = true;
            notify(q.a, r.viewer.id, "Community Request", q.id, true);
            return communityUser(join(q.a, c));
        });
        s.on("POST", "communities/{communityId}/user/{userId}/dismiss", r -> {
            Community c = community(r.p("communityId"));
            requireRole(c, r.viewer, OWNER, MODERATOR);
            requests.remove(found(pending(requests, r.p("userId"), c.id), "request"));
            return null;
        });
        s.on("POST", "communities/{communityId}/user/{userId}/kick", r -> {
            Community c = community(r.p("communityId"));
            Rel me = requireRole(c, r.viewer, OWNER, MODERATOR), m = found(find(members, r.p("userId"), c.id), "member");
            if (OWNER.equals(m.role) || MODERATOR.equals(m.role) && !OWNER.equals(me.role)) throw new Fail(403, "not allowed");
            members.remove(m);
            return null;
        });
        for (String action : new String[]{"promote", "demote", "transfer"}) {
            s.on("POST", "communities/{communityId}/user/{userId}/" + action, r -> {
                Community c = community(r.p("communityId"));
                Rel me = requireRole(c, r.viewer, OWNER), m = found(find(members, r.p("userId"), c.id), "member");
                if (m == me) throw new Fail(400, "cannot change own role");
                m.role = action.equals("promote") ? MODERATOR : action.equals("demote") ? MEMBER : OWNER;
                if (action.equals("transfer")) me.role = MODERATOR;
                return communityUser(m);
            });
        }

        // ---- notifications, muscles, interests, referrals, reports
        s.on("GET", "notifications/self", r -> {
            JsonArray out = new JsonArray();
            for (Notice n : sorted(notices, Comparator.comparingLong(n -> -n.created))) {
                JsonObject o = n.userId.equals(r.viewer.id) ? notice(n, r.viewer) : null;
                if (o != null && !blocked(r.viewer, o.getAsJsonObject("user").get("id").getAsString())) out.add(o);
            }
            return out;
        });
        s.on("GET", "muscles", r -> mMuscles);
        s.on("GET", "muscles/{muscleId}/contents", r -> muscleContents(r, NEWEST));
        s.on("GET", "muscles/{muscleId}/contents/hot", r -> muscleContents(r, hot()));
        s.on("GET", "interests", r -> mInterests);
        s.on("POST", "interests/communities", r -> {
            List<String> wanted = r.fs("interests").stream().map(String::toLowerCase).collect(Collectors.toList());
            JsonArray out = communities(c -> c.interests.stream().anyMatch(i -> wanted.contains(i.toLowerCase())), r, biggest());
            for (JsonElement e : out) {
                String id = e.getAsJsonObject().get("id").getAsString();
                JsonArray preview = new JsonArray();
                for (Content c : sorted(contents.values(), NEWEST)) {
                    if (preview.size() < 3 && c.communities.contains(id) && canSee(r.viewer, c)) preview.add(contentLite(c, r.viewer));
                }
                e.getAsJsonObject().add("contents", preview);
            }
            return out;
        });
        s.open("POST", "referrals/signup", r -> {
            Rel ref = new Rel(user(r.need("refereeId")).id, r.need("referrerId"));
            ref.role = "signup";
            referrals.add(ref);
            return null;
        });
        s.open("POST", "referrals/install", r -> {
            Rel ref = new Rel(r.viewer == null ? null : r.viewer.id, r.need("referrerId"));
            ref.role = "install";
            referrals.add(ref);
            return null;
        });
        s.on("POST", "reports", r -> {
            String id = r.need("contentId");
            if (!contents.containsKey(id) && !comments.containsKey(id)) throw new Fail(404, "content not found");
            Rel report = new Rel(r.viewer.id, id);
            report.role = r.need("reportTypeId");
            report.c = r.f("contentTypeId");
            reports.add(report);
            return null;
        });
    }

    // ---------------------------------------------------------------- route helpers

    private <T> T visible(T item, Req r) {
        boolean ok = item instanceof Content ? canSee(r.viewer, (Content) item) : canSee(r.viewer, (Community) item);
        if (!ok) throw new Fail(404, "not found");
        return item;
    }

    private JsonArray follows(List<Rel> list, Req r) {
        JsonArray out = new JsonArray();
        for (Rel f : page(sorted(list, Comparator.comparingLong(f -> -f.created)), r)) out.add(follow(f, r.viewer));
        return out;
    }

    private JsonObject block(Rel b, User viewer) {
        return obj("id", b.id, "blockerId", b.a, "blockeeId", b.b, "blockee", user(b.b, viewer), "created", date(b.created));
    }

    private Content myStack(Req r) {
        Content stack = content(r.p("stackId"));
        if (!STACK.equals(stack.type)) throw new Fail(404, "stack not found");
        if (!stack.userId.equals(r.viewer.id)) throw new Fail(403, "not allowed");
        return stack;
    }

    private JsonArray communityContents(Req r, Comparator<Content> order) {
        Community c = visible(community(r.p("communityId")), r);
        if (!canRead(r.viewer, c)) throw new Fail(403, "members only");
        return contents(x -> x.communities.contains(c.id), r, order);
    }

    private JsonArray muscleContents(Req r, Comparator<Content> order) {
        JsonObject muscle = found(muscle(r.p("muscleId")), "muscle");
        String name = str(muscle, "name");
        return contents(c -> c.isPublic && c.muscles.stream().anyMatch(name::equalsIgnoreCase), r, order);
    }

    private Community communityByName(String name) {
        for (Community c : communities.values()) if (c.name.equalsIgnoreCase(name)) return c;
        return null;
    }

    private static String communityType(String value, String fallback) {
        for (String type : new String[]{PUBLIC, RESTRICTED, PRIVATE, HIDDEN}) if (type.equalsIgnoreCase(value)) return type;
        if (value != null) throw new Fail(400, "unknown community type " + value);
        return fallback;
    }

    private Rel join(String userId, Community c) {
        Rel m = find(members, userId, c.id);
        if (m == null) {
            members.add(m = new Rel(userId, c.id));
            m.role = MEMBER;
        }
        requests.removeIf(q -> q.a.equals(userId) && q.b.equals(c.id) && !q.accepted);
        return m;
    }

    private void acceptInvite(Rel invite, User viewer) {
        invite.accepted = true;
        join(viewer.id, communities.get(invite.b));
        notify(invite.c, viewer.id, "Community Invite", invite.id, true);
    }
}
