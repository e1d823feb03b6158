/*
 * Stand-in for the app's REST backend, trainer part: programs (free and paid), the viewer's
 * current program and workout, exercises with per-user weights, set progression and workout logs.
 * Exercises and programs come from seed.json; weights are pounds. In memory.
 */
package backend;

import static backend.ApiServer.*;

import backend.ApiServer.Fail;
import backend.ApiServer.Req;
import backend.Social.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Trainer {
    private static final double STEP = 5;
    private static final int MAX_VOLUME_REPS = 12;

    /** A user's run through a program; position is the 1-based index of the current workout. */
    static final class ProgramUser {
        String id = newId(), programId, userId, lastWorkoutDate;
        String created = date(now());
        int position = 1;
        boolean active = true, completed, autoIncrement = true;
    }

    /**
     * A user's numbers for one exercise: working weight (-1 = none yet), reps added to the planned
     * ones by Volume progression, and the last logged reps and weight.
     */
    private static final class Numbers {
        double weight = -1, lastWeight = -1;
        int extraReps, lastReps = -1;
    }

    private static final class Session {
        String id = newId(), userId;
        JsonObject data;
        long created;
    }

    private final ApiServer mServer;
    private final Social mSocial;
    private final Map<String, JsonObject> exercises = new LinkedHashMap<>(), programs = new LinkedHashMap<>(), workouts = new HashMap<>();
    private final Map<String, String> programOfWorkout = new HashMap<>();
    private final List<ProgramUser> programUsers = new ArrayList<>();
    private final Set<String> purchases = new HashSet<>(), receipts = new HashSet<>();
    private final Map<String, Numbers> numbers = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();

    Trainer(ApiServer server, Social social) {
        mServer = server;
        mSocial = social;
    }

    void seed(JsonObject seed) {
        for (JsonObject e : objects(arr(seed, "exercises"))) exercises.put(str(e, "id"), e);
        for (JsonObject p : objects(arr(seed, "programs"))) {
            programs.put(str(p, "id"), p);
            for (JsonObject w : objects(arr(p, "workouts"))) {
                workouts.put(str(w, "id"), w);
                programOfWorkout.put(str(w, "id"), str(p, "id"));
            }
        }
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private Numbers numbers(User user, String exerciseId) {
        return numbers.computeIfAbsent(user.id + "/" + exerciseId, k -> new Numbers());
    }

    private static boolean weighted(JsonObject exercise) {
        return !"Bodyweight".equals(str(exercise, "exerciseTypeId"));
    }

    private static <T> T found(T item, String what) {
        if (item == null) throw new Fail(404, what + " not found");
        return item;
    }

    // ---------------------------------------------------------------- JSON views (per viewer)

    /**
     * The exercise with the viewer's numbers; entry is its place in a workout (order, superset,
     * note, planned sets), else the exercise's own default sets are used.
     */
    private JsonObject exercise(String id, JsonObject entry, User viewer) {
        JsonObject o = copy(found(exercises.get(id), "exercise"));
        if (entry != null) {
            for (Map.Entry<String, JsonElement> e : entry.entrySet()) if (!e.getKey().equals("id")) o.add(e.getKey(), e.getValue());
            o = copy(o);
        }
        Numbers n = numbers(viewer, id);
        boolean weighted = weighted(o);
        o.addProperty("baseWeight", weighted ? n.weight : 0);
        o.addProperty("lastReps", n.lastReps);
        o.addProperty("lastWeight", n.lastWeight);
        for (JsonObject set : objects(arr(o, "sets"))) {
            if (weighted && n.weight >= 0) set.addProperty("weight", n.weight);
            if (!weighted) set.addProperty("weight", 0);
            set.addProperty("reps", (int) dbl(set, "reps", 0) + n.extraReps);
        }
        return o;
    }

    private JsonObject workout(JsonObject w, User viewer) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : objects(arr(w, "exercises"))) list.add(exercise(str(entry, "id"), entry, viewer));
        return obj("id", str(w, "id"), "name", str(w, "name"), "exercises", list);
    }

    private ProgramUser current(User viewer) {
        for (ProgramUser pu : programUsers) if (pu.active && pu.userId.equals(viewer.id)) return pu;
        return null;
    }

    private ProgramUser requireCurrent(User viewer) {
        return found(current(viewer), "current program");
    }

    private JsonObject currentWorkout(ProgramUser pu) {
        JsonArray list = arr(programs.get(pu.programId), "workouts");
        return list.get(Math.min(pu.position, list.size()) - 1).getAsJsonObject();
    }

    private boolean unlocked(JsonObject program, User viewer) {
        String product = str(program, "productId");
        return product == null || purchases.contains(viewer.id + " " + product);
    }

    private JsonObject program(JsonObject p, User viewer) {
        JsonObject o = copy(p);
        JsonArray list = new JsonArray();
        for (JsonObject w : objects(arr(p, "workouts"))) list.add(workout(w, viewer));
        o.add("workouts", list);
        o.add("owner", mSocial.user(mSocial.users.get(str(p, "ownerId")), viewer));
        o.addProperty("unlocked", unlocked(p, viewer));
        ProgramUser pu = current(viewer);
        if (pu != null && pu.programId.equals(str(p, "id"))) {
            o.add("programUser", GSON.toJsonTree(pu));
            o.add("currentWorkout", workout(currentWorkout(pu), viewer));
        }
        return o;
    }

    private JsonArray programs(Predicate<JsonObject> which, User viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject p : programs.values()) if (which.test(p)) out.add(program(p, viewer));
        return out;
    }

    private JsonArray sessions(Predicate<Session> which, Req r) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions) if (which.test(s)) list.add(s);
        JsonArray out = new JsonArray();
        for (Session s : page(sorted(list, Comparator.comparingLong((Session s) -> -s.created)), r)) out.add(s.data);
        return out;
    }

    private List<Session> mine(User viewer, Predicate<Session> which) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions) if (s.userId.equals(viewer.id) && which.test(s)) list.add(s);
        return list;
    }

    // ---------------------------------------------------------------- progression

    /**
     * The sets suggested after done, given the planned sets: all planned sets met raise the
     * weight (Fixed, Weight, Successive) or the reps (Volume; past 12 reps the weight goes up and
     * the reps back to plan); a miss deloads 10% for Weight and Successive. Empty = "no change".
     */
    private static JsonArray next(JsonObject exercise, JsonArray planned, JsonArray done, Numbers n) {
        JsonArray out = new JsonArray();
        if (planned.size() == 0) return out;
        boolean ok = done.size() >= planned.size();
        for (int i = 0; ok && i < planned.size(); i++) {
            JsonObject p = planned.get(i).getAsJsonObject(), d = done.get(i).getAsJsonObject();
            ok = dbl(d, "reps", 0) >= dbl(p, "reps", 0) && dbl(d, "weight", 0) >= dbl(p, "weight", 0);
        }
        String type = String.valueOf(str(exercise, "progressionTypeId"));
        boolean weighted = weighted(exercise);
        JsonObject first = planned.get(0).getAsJsonObject();
        double weight = dbl(first, "weight", 0);
        int moreReps = 1;
        if (type.equals("Volume") && ok) {
            if (weighted && dbl(first, "reps", 0) + 1 > MAX_VOLUME_REPS) {
                moreReps = -n.extraReps;
                weight += STEP;
            }
        } else if ((type.equals("Fixed") || type.equals("Weight") || type.equals("Successive")) && weighted) {
            if (ok) {
                weight += STEP;
            } else if (type.equals("Fixed")) {
                return out;
            } else {
                weight = Math.max(0, Math.round(weight * 0.9 / STEP) * STEP);
            }
        } else {
            return out;
        }
        for (int i = 0; i < planned.size(); i++) {
            JsonObject p = planned.get(i).getAsJsonObject();
            out.add(obj("set", i, "reps", (int) dbl(p, "reps", 0) + (type.equals("Volume") ? moreReps : 0), "weight", weight));
        }
        return out;
    }

    /** The viewer's planned sets for an exercise: from the current workout if it is in it. */
    private JsonObject plannedExercise(String id, User viewer) {
        ProgramUser pu = current(viewer);
        if (pu != null) {
            for (JsonObject entry : objects(arr(currentWorkout(pu), "exercises"))) {
                if (id.equals(str(entry, "id"))) return exercise(id, entry, viewer);
            }
        }
        return exercise(id, null, viewer);
    }

    /** Records a logged session's numbers; with autoIncrement the planned numbers move on. */
    private void record(JsonObject session, User viewer, boolean autoIncrement) {
        for (JsonObject e : objects(arr(session.getAsJsonObject("workout"), "exercises"))) {
            JsonObject seed = exercises.get(str(e, "id"));
            JsonArray done = arr(e, "completedSets");
            if (seed == null || done.size() == 0) continue;
            Numbers n = numbers(viewer, str(e, "id"));
            JsonObject last = done.get(done.size() - 1).getAsJsonObject();
            n.lastReps = (int) dbl(last, "reps", 0);
            n.lastWeight = dbl(last, "weight", 0);
            JsonArray planned = arr(e, "sets");
            if (n.weight < 0 && weighted(seed) && planned.size() > 0) n.weight = dbl(planned.get(0).getAsJsonObject(), "weight", -1);
            JsonArray next = autoIncrement ? next(seed, planned, done, n) : new JsonArray();
            if (next.size() > 0) {
                JsonObject first = next.get(0).getAsJsonObject();
                if (weighted(seed)) n.weight = dbl(first, "weight", n.weight);
                n.extraReps += (int) (dbl(first, "reps", 0) - dbl(planned.get(0).getAsJsonObject(), "reps", 0));
            }
        }
    }

    /** Moves to the next workout; past the last one the program is completed. */
    private void advance(ProgramUser pu, String when) {
        int size = arr(programs.get(pu.programId), "workouts").size();
        if (pu.position >= size) {
            pu.position = size;
            pu.completed = true;
        } else {
            pu.position++;
        }
        pu.lastWorkoutDate = when;
    }

    private Session session(JsonElement body, User viewer) {
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("workout")) throw new Fail(400, "workout session required");
        Session s = new Session();
        s.userId = viewer.id;
        s.data = body.getAsJsonObject();
        JsonObject workout = s.data.getAsJsonObject("workout");
        if (str(s.data, "workoutId") == null) s.data.addProperty("workoutId", str(workout, "id"));
        s.created = parseDate(str(s.data, "created"), now());
        s.data.addProperty("created", date(s.created));
        return s;
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        ApiServer s = mServer;
        s.on("GET", "programs", r -> programs(p -> str(p, "productId") == null, r.viewer));
        s.on("GET", "programs/paid", r -> programs(p -> str(p, "productId") != null, r.viewer));
        s.on("GET", "programs/{id}", r -> program(found(programs.get(r.p("id")), "program"), r.viewer));
        s.on("GET", "programs/current", r -> program(programs.get(requireCurrent(r.viewer).programId), r.viewer));
        s.on("GET", "programs/{id}/log", r -> {
            String id = found(programs.get(r.p("id")), "program").get("id").getAsString();
            return sessions(x -> x.userId.equals(r.viewer.id) && id.equals(programOfWorkout.get(str(x.data, "workoutId"))), r);
        });
        s.on("POST", "programs/{id}/join", r -> {
            JsonObject p = found(programs.get(r.p("id")), "program");
            if (!unlocked(p, r.viewer)) throw new Fail(403, "program not purchased");
            ProgramUser old = current(r.viewer);
            if (old != null) old.active = false;
            ProgramUser pu = new ProgramUser();
            pu.programId = str(p, "id");
            pu.userId = r.viewer.id;
            programUsers.add(pu);
            return pu;
        });
        s.on("POST", "programs/purchase/android", r -> {
            String info = r.q("purchaseInfo");
            if (info == null || r.q("signature") == null) throw new Fail(400, "purchase required");
            JsonObject purchase = new JsonParser().parse(info).getAsJsonObject();
            // The store's signature cannot be checked here, and the store here answers unpaid: only a purchase
            // the store has on record (none, outside the tests) is taken.
            if (!receipts.contains(str(purchase, "purchaseToken"))) throw new Fail(403, "purchase not verified");
            String product = str(purchase, "productId");
            for (JsonObject p : programs.values()) {
                if (product != null && product.equals(str(p, "productId"))) {
                    purchases.add(r.viewer.id + " " + product);
                    return null;
                }
            }
            throw new Fail(404, "product not found");
        });
        s.on("POST", "programs/current/leave", r -> {
            ProgramUser pu = requireCurrent(r.viewer);
            pu.active = false;
            return pu;
        });
        s.on("POST", "programs/current/restart", r -> {
            ProgramUser pu = requireCurrent(r.viewer);
            pu.position = 1;
            pu.completed = false;
            pu.lastWorkoutDate = date(now());
            return pu;
        });
        s.on("POST", "programs/current/autoincrement", r -> {
            ProgramUser pu = requireCurrent(r.viewer);
            pu.autoIncrement = !pu.autoIncrement;
            return null;
        });
        s.on("GET", "workouts/current", r -> workout(currentWorkout(requireCurrent(r.viewer)), r.viewer));
        s.on("POST", "workouts/current/skip", r -> {
            ProgramUser pu = requireCurrent(r.viewer);
            advance(pu, pu.lastWorkoutDate);
            return workout(currentWorkout(pu), r.viewer);
        });
        s.on("GET", "workouts/{id}", r -> workout(found(workouts.get(r.p("id")), "workout"), r.viewer));

        s.on("GET", "exercises", r -> {
            String name = r.q("name") == null ? "" : r.q("name").toLowerCase();
            List<String> ids = new ArrayList<>();
            for (JsonObject e : exercises.values()) if (str(e, "name").toLowerCase().contains(name)) ids.add(str(e, "id"));
            JsonArray out = new JsonArray();
            for (String id : page(ids, r)) out.add(exercise(id, null, r.viewer));
            return out;
        });
        s.on("GET", "exercises/{id}", r -> plannedExercise(r.p("id"), r.viewer));
        s.on("GET", "exercises/{id}/log", r -> {
            String id = found(exercises.get(r.p("id")), "exercise").get("id").getAsString();
            return sessions(x -> x.userId.equals(r.viewer.id) && objects(arr(x.data.getAsJsonObject("workout"), "exercises")).stream()
                    .anyMatch(e -> id.equals(str(e, "id")) && arr(e, "completedSets").size() > 0), r);
        });
        s.on("POST", "exercises/{id}/user", r -> {
            JsonObject e = found(exercises.get(r.p("id")), "exercise");
            Numbers n = numbers(r.viewer, r.p("id"));
            try {
                n.lastReps = Integer.parseInt(r.need("reps"));
                n.lastWeight = Double.parseDouble(r.need("weight"));
            } catch (NumberFormatException x) {
                throw new Fail(400, "reps and weight must be numbers");
            }
            if (n.weight < 0 && weighted(e)) n.weight = n.lastWeight;
            return null;
        });
        s.on("POST", "exercises/{id}/nextSets", r -> {
            JsonObject e = plannedExercise(r.p("id"), r.viewer);
            JsonArray done = r.body != null && r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray();
            return next(e, arr(e, "sets"), done, numbers(r.viewer, r.p("id")));
        });
        s.on("POST", "exercises/user", r -> {
            for (JsonObject w : objects(r.body == null ? new JsonArray() : arr(r.body.getAsJsonObject(), "exercises"))) {
                found(exercises.get(str(w, "id")), "exercise");
                Numbers n = numbers(r.viewer, str(w, "id"));
                n.weight = n.lastWeight = dbl(w, "weight", 0);
                if (dbl(w, "reps", 0) > 0) n.lastReps = (int) dbl(w, "reps", 0);
            }
            return null;
        });

        s.on("GET", "users/{userId}/log", r -> {
            String id = found(mSocial.users.get(r.p("userId")), "user").id;
            return sessions(x -> x.userId.equals(id), r);
        });
        s.on("POST", "userWorkouts", r -> {
            Session x = session(r.body, r.viewer);
            x.data.addProperty("id", x.id);
            sessions.add(x);
            ProgramUser pu = current(r.viewer);
            record(x.data, r.viewer, pu == null || pu.autoIncrement);
            if (pu != null && !pu.completed && str(currentWorkout(pu), "id").equals(str(x.data, "workoutId"))) advance(pu, str(x.data, "created"));
            return x.data;
        });
        s.on("PUT", "userWorkouts", r -> {
            Session x = session(r.body, r.viewer);
            Session old = found(mine(r.viewer, y -> y.id.equals(str(x.data, "id"))).stream().findFirst().orElse(null), "workout session");
            old.data = x.data;
            old.created = x.created;
            return old.data;
        });
        s.on("DELETE", "userWorkouts/{id}", r -> {
            List<Session> gone = mine(r.viewer, y -> y.id.equals(r.p("id")));
            if (gone.isEmpty()) throw new Fail(404, "workout session not found");
            sessions.removeAll(gone);
            return null;
        });
    }
}
