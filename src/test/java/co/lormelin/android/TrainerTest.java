/*
 * Tests the trainer side end to end. Programs are joined, bought, left and restarted, and workouts
 * run through WorkoutSessionActivity; results are checked in the UI text from screen.run and in
 * the program, exercise and log records read with api. Each test calls member first, which sets
 * mUser, and then open, which starts the app on the trainer tab; current, log and sets read server
 * state back for that user. Some tests change the server's seeded data or receipts by reflection
 * before open, so the app loads the changed data. endSession runs after every test because the
 * session and timer managers outlive it.
 */
package co.lormelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannedString;

import co.lormelin.android.common.DateHelper;
import co.lormelin.android.common.WeightTextFilter;
import co.lormelin.android.common.WorkoutSessionManager;
import co.lormelin.android.common.WorkoutTimerManager;
import co.lormelin.android.receiver.WorkoutNotificationReceiver;
import co.lormelin.android.service.WorkoutTimerService;
import co.lormelin.android.ui.activity.MainActivity;
import co.lormelin.android.ui.activity.WorkoutSessionActivity;
import co.lormelin.android.ui.fragment.ProgramFragment;
import co.lormelin.android.ui.fragment.WorkoutSessionFragment;
import co.lormelin.android.ui.view.TrainerTimerView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** Section I and the billing notes: programs, workout sessions, the rest timer, history, exercises, reminders. */
public class TrainerTest extends AppTest {

    /** The store's record of a purchase of the paid seeded program, as the billing library hands it on. */
    private static final String PURCHASE = "{\"orderId\":\"o1\",\"productId\":\"program_power_block\",\"purchaseTime\":1,\"purchaseToken\":\"t1\"}";

    /**
     * The application context, used for system services, preferences and broadcasts where no
     * activity is involved.
     */
    private final Context mApp = RuntimeEnvironment.getApplication();
    /**
     * Set by member: [0] is the user id and [1] the token.
     */
    private String[] mUser;

    /** Signs up a user and puts them in a seeded program (none if null). */
    private void member(String program) throws IOException {
        mUser = user("tom_ray");
        // Joining through the API before open means the trainer tab starts with the program
        // already current.
        if (program != null) api("POST", "programs/" + program + "/join", mUser[1]);
    }

    /** Starts the app as that user and opens the trainer tab. */
    private String open() {
        startAs(mUser);
        return screen.run("tap trainer");
    }

    private JsonObject current() throws IOException {
        // The user's current program; the request fails with an IOException ending in 404 when
        // none is joined, which paidProgramStaysLockedWithItsUnlockButton relies on.
        return api("GET", "programs/current", mUser[1]).getAsJsonObject();
    }

    private JsonArray log() throws IOException {
        return api("GET", "users/" + mUser[0] + "/log", mUser[1]).getAsJsonArray();
    }

    private static JsonArray sets(JsonArray log, int exercise) {
        // The completedSets of the exercise at the given index, taken from the workout in the
        // first entry of the log array.
        return log.get(0).getAsJsonObject().getAsJsonObject("workout").getAsJsonArray("exercises")
                .get(exercise).getAsJsonObject().getAsJsonArray("completedSets");
    }

    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the shadow manager's record of posted notifications; a null result shows that
        // nothing is posted under id, which the tests use to confirm a cancel.
        return shadowOf(manager).getNotification(id);
    }

    private static void assertShows(String shown, String... parts) {
        // Checks each part on its own, so a failure names the missing part and prints the whole
        // description.
        for (String part : parts) assertTrue(part + " in:\n" + shown, shown.contains(part));
    }

    /** The session and timer are app-wide singletons: none is left to the next test. */
    @After
    public void endSession() {
        WorkoutSessionManager.getInstance().endSession();
        // hasInstance is checked first so that cleanup does not call getInstance when no timer
        // exists.
        if (WorkoutTimerManager.hasInstance()) WorkoutTimerManager.getInstance().stopTimer();
    }

    @Test
    public void browsesFreeProgramsThenJoinsAndLeavesOne() throws Exception {
        member(null);
        // With no program joined, the trainer tab lists programs with the paid one marked premium;
        // the free tab holds the other two.
        assertShows(open(), "\"Power Block\"", "premium (OSTextView)");
        assertShows(screen.run("tap free"), "\"Starter Strength\"", "\"Bodyweight Basics\"");
        // Before joining, the info screen shows auto increment on but disabled.
        assertShows(screen.run("item program_list 0 info"), "join (OSTextView) \"Join\"", "\"You are not in this program\"",
                "auto_increment (SwitchCompat) [on] [disabled]", "description (OSTextView) \"Alternate workouts A and B");
        assertShows(screen.run("tap join"), "join (OSTextView) \"Leave\"", "\"You are in this program\"");
        // After the join, the tab shows the program with Workout A due today.
        assertShows(screen.run("back"), "program_name (OSTextView) \"Starter Strength\"", "next_workout_date (OSTextView) \"Today\"",
                "next_workout (OSTextView) \"Workout A\"", "\"3 sets of 5 reps\"");
        assertEquals("p-starter", current().get("id").getAsString());

        // The same button now leaves, and the tab falls back to the program list.
        assertShows(screen.run("tap info", "tap join"), "join (OSTextView) \"Join\"");
        assertShows(screen.run("back"), "premium (OSTextView)", "program_list");
    }

    @Test
    public void paidProgramStaysLockedWithItsUnlockButton() throws Exception {
        member(null);
        open();
        // Row 0 is the paid program; without a purchase, join only shows Unlock, and the server
        // keeps no current program.
        String shown = screen.run("item program_list 0 info", "tap join");
        assertShows(shown, "premium_label (OSTextView) \"Premium\"", "join (OSTextView) \"Unlock\"");
        try {
            current();
            throw new AssertionError("joined a locked program");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().endsWith("404"));
        }
    }

    /** The store's record of that purchase, made here only: the API stand-in takes no purchase the store has not. */
    private void storeHasThePurchase() {
        // Adds t1, the purchase token inside PURCHASE, to the server's receipt set, reached by
        // reflection through mTrainer.
        ReflectionHelpers.<Set<String>>getField(ReflectionHelpers.getField(server, "mTrainer"), "receipts").add("t1");
    }

    /** The library answers paid only here: the test hands the purchase to the handler as the library would. */
    @Test
    public void purchaseUnlocksAndJoinsThePaidProgram() throws Exception {
        storeHasThePurchase();
        member(null);
        open();
        screen.run("item program_list 0 info");
        // The fragment in fragment_frame is the program screen that was just opened, so its
        // purchase handler receives the purchase directly.
        ProgramFragment fragment = (ProgramFragment) ((AppCompatActivity) screen.activity()).getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        fragment.onProductPurchased("program_power_block", new TransactionDetails(new PurchaseInfo(PURCHASE, "signature")));
        // wait lets the join request finish; the screen then shows Owned with a Leave button.
        assertShows(screen.run("wait"), "premium_label (OSTextView) \"Owned\"", "join (OSTextView) \"Leave\"");
        assertEquals("p-power", current().get("id").getAsString());
        assertShows(screen.run("back"), "program_name (OSTextView) \"Power Block\"");
    }

    /** A purchase the library has on record (its cache, written here only) is restored when billing starts. */
    @Test
    public void purchaseOnRecordIsRestored() throws Exception {
        // Writes the billing library's product cache straight into default preferences under the
        // package-based key, mapping the product id to PURCHASE and a signature.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putString(mApp.getPackageName() + "_preferences.products.cache.v2_6", "program_power_block>>>>>" + PURCHASE + ">>>>>signature").commit();
        storeHasThePurchase();
        member(null);
        open();
        // The program is owned but not yet joined, so the button reads Join until it is tapped.
        assertShows(screen.run("item program_list 0 info"), "premium_label (OSTextView) \"Owned\"", "join (OSTextView) \"Join\"");
        assertShows(screen.run("tap join"), "join (OSTextView) \"Leave\"");
        assertEquals("p-power", current().get("id").getAsString());
    }

    /** Joined, the switch set off, then the program left and joined again: the new run's setting stays as the switch shows it. */
    @Test
    public void autoIncrementStaysAsShownAfterLeavingAndJoiningAgain() throws Exception {
        member(null);
        open();
        // Join, turn the switch off, then leave; the join below starts a new run.
        screen.run("tap free", "item program_list 0 info", "tap join", "tap auto_increment", "tap join");
        assertShows(screen.run("tap join"), "auto_increment (SwitchCompat) [on]");
        // The server's programUser for the new run agrees with the switch shown as on.
        assertTrue(current().getAsJsonObject("programUser").get("autoIncrement").getAsBoolean());
    }

    /** The stand-in's seeded programs or workouts, changed here as their coach could have made them. */
    private Map<String, JsonObject> seeded(String what) {
        // Returns the server's live map named by what (programs or workouts, keyed by id), so
        // edits made before open are what the app loads.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(server, "mTrainer"), what);
    }

    /** Two rest days between the workouts: the next one is three days after the one done. */
    @Test
    public void nextWorkoutDateFollowsTheScheduleGap() throws Exception {
        member("p-bodyweight");
        // With x at positions 0 and 3 of the schedule, the next workout falls three days after the
        // one finished.
        seeded("programs").get("p-bodyweight").addProperty("schedule", "x  x   ");
        open();
        // The expected label is today plus three days, formatted with DateHelper the way the app
        // stamps dates.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 3);
        assertShows(screen.run("tap start", "tap background 0", "item exercises 2 finish"),
                "next_workout_date (OSTextView) \"" + new DateHelper(next.getTimeInMillis()).getDateStamp() + "\"");
    }

    /** Finished from the in-progress look, the last workout leaves the program complete in its own look. */
    @Test
    public void finishingTheLastWorkoutShowsTheCompletedLook() throws Exception {
        member("p-bodyweight");
        // p-bodyweight has two workouts, as two skips complete it in restartsAFinishedProgram, so
        // one skip makes the last workout current.
        api("POST", "workouts/current/skip", mUser[1]);
        open();
        // One set done and then back leaves the workout in progress, titled Current workout.
        assertShows(screen.run("tap start", "tap background 0", "back"), "next_workout_title (OSTextView) \"Current workout\"");
        // Finishing it from there completes the program.
        assertShows(screen.run("tap start", "item exercises 1 finish"), "next_workout_title (OSTextView) \"Next workout\"",
                "next_workout_date (OSTextView) \"Program complete\"");
    }

    @Test
    public void changesProgramFromTheMenu() throws Exception {
        member("p-starter");
        open();
        // The change-program menu opens the Programs screen; joining another free program and
        // going back returns to MainActivity with it shown.
        assertShows(screen.run("menu action_change_program"), "== LaunchableActivity \"Programs\"", "\"Power Block\"");
        String shown = screen.run("tap free", "item program_list 1 info", "tap join", "back");
        assertTrue(screen.activity() instanceof MainActivity);
        assertShows(shown, "program_name (OSTextView) \"Bodyweight Basics\"", "next_workout (OSTextView) \"Circuit 1\"");
    }

    @Test
    public void leavesTheProgramFromTheMenu() throws Exception {
        member("p-starter");
        open();
        assertShows(screen.run("menu action_leave_program"), "premium (OSTextView)", "program_list");
        // After leaving, the server's program record carries no programUser for this user.
        assertFalse(api("GET", "programs/p-starter", mUser[1]).getAsJsonObject().has("programUser"));
    }

    @Test
    public void restartsAFinishedProgram() throws Exception {
        member("p-bodyweight");
        api("POST", "workouts/current/skip", mUser[1]);
        // The two skips pass both workouts, so start asks to restart; confirming sets the position
        // back to 1 and shows Circuit 1.
        api("POST", "workouts/current/skip", mUser[1]);
        assertShows(open(), "next_workout_date (OSTextView) \"Program complete\"");
        assertShows(screen.run("tap start"), "alertTitle (DialogTitle) \"Restart program\"");
        assertShows(screen.run("tap button1"), "next_workout (OSTextView) \"Circuit 1\"", "\"2 sets of 10 reps\"");
        assertEquals(1, current().getAsJsonObject("programUser").get("position").getAsInt());
    }

    @Test
    public void togglesAutoIncrement() throws Exception {
        member("p-starter");
        open();
        // Turning the switch off on the info screen also turns autoIncrement off on the server.
        assertShows(screen.run("tap info", "tap auto_increment"), "auto_increment (SwitchCompat) [off]");
        assertFalse(current().getAsJsonObject("programUser").get("autoIncrement").getAsBoolean());
    }

    @Test
    public void setsMissingStartingWeightsThenStartsTheWorkout() throws Exception {
        member("p-starter");
        open();
        // Exercises with no saved weight are listed in a dialog before the workout starts, and
        // each row expands to take a weight.
        assertShows(screen.run("tap start"), "\"New exercises\"", "exercise (OSTextView) \"Squat\"", "exercise (OSTextView) \"Dumbbell Row\"");
        // Squat's row set and closed, then Bench Press's opened: it shows its own (empty) fields.
        assertShows(screen.run("item - 0", "type weight 100", "item - 0", "item - 1"), "reps (OSEditText) hint \"5\"", "weight (OSEditText) hint \"Weight\"");
        // Both exercises end with lastReps 5, the count shown as the reps hint, since no reps are
        // typed.
        String shown = screen.run("type weight 135", "tap button1");
        assertShows(shown, "== WorkoutSessionActivity \"Current workout\"", "weight_label (OSTextView) \"100\"");
        JsonObject squat = api("GET", "exercises/e-squat", mUser[1]).getAsJsonObject();
        assertEquals(100, squat.get("baseWeight").getAsDouble(), 0);
        assertEquals(5, squat.get("lastReps").getAsInt());
        JsonObject bench = api("GET", "exercises/e-bench", mUser[1]).getAsJsonObject();
        assertEquals(135, bench.get("baseWeight").getAsDouble(), 0);
        assertEquals(5, bench.get("lastReps").getAsInt());
    }

    @Test
    public void logsCompletedFailedAndEditedSets() throws Exception {
        member("p-bodyweight");
        open();
        // Push-up: set 1 done, set 2 done then one rep short.
        assertShows(screen.run("tap start", "tap background 0", "tap background 1", "tap background 1"), "digit (OSTextView) \"9\"");
        // Left unfinished, the workout is kept as a draft and comes back.
        assertShows(screen.run("back"), "next_workout_date (OSTextView) \"In progress\"");
        assertShows(screen.run("tap start"), "digit (OSTextView) \"9\"");
        // Set 1 reopened, changed to 11 and done again; a set added and deleted.
        assertShows(screen.run("tap expand"), "reps (OSEditText) hint \"10\" [disabled]");
        // completed reopens set 1 for editing and then marks it done at 11; add_set appends a
        // third set.
        screen.run("tap completed", "type reps 11", "tap completed", "tap add_set");
        // The menu at index 3 belongs to the added set, and its option 0 deletes it, leaving the
        // sets at 11 and 9.
        assertShows(screen.run("tap menu 3", "item - 0"), "reps (OSEditText) hint \"11\" [disabled]", "reps (OSEditText) hint \"9\" [disabled]");
        assertFalse(screen.describe().contains("set (OSTextView) \"3\""));
        screen.run("tap expand", "item exercises 2 finish");
        // The log holds the two push-up sets, 11 and 9, and nothing for the second exercise, whose
        // sets were never done.
        JsonArray pushups = sets(log(), 0);
        assertEquals(2, pushups.size());
        assertEquals(11, pushups.get(0).getAsJsonObject().get("reps").getAsInt());
        assertEquals(9, pushups.get(1).getAsJsonObject().get("reps").getAsInt());
        assertEquals(0, sets(log(), 1).size());
    }

    @Test
    public void addsMovesAndRemovesExercisesAndChangesWeights() throws Exception {
        member("p-bodyweight");
        open();
        // Next stays disabled in the add-exercise dialog until an exercise is chosen; here option
        // 2 (Deadlift) is added with 5 reps at 95.
        assertShows(screen.run("tap start", "item exercises 2 add_exercise"), "buttonPositive (OSTextView) \"Next\" [disabled]");
        screen.run("tap exercise", "item - 2", "tap buttonPositive", "tap switch_view", "type reps 5", "type weight_label 95", "tap buttonPositive");
        // Deadlift moved above Sit-up, Sit-up removed.
        screen.run("tap menu 2", "item - 0", "tap menu 2", "item - 2", "tap button1");
        String shown = screen.describe();
        assertTrue(shown, shown.indexOf("\"Deadlift\"") > shown.indexOf("\"Push-up\"") && !shown.contains("\"Sit-up\""));
        // One Deadlift set done at 95, then the rest changed to 100 (incomplete sets only).
        screen.run("tap background 2", "tap weight 1", "tap up");
        assertShows(screen.run("tap button1"), "\"Change only the sets not done yet?");
        // Confirming changes only the sets not yet done, so the log keeps 95 for the first and 100
        // with 5 reps for the second.
        screen.run("tap button1", "tap background 3", "item exercises 2 finish");
        JsonArray deadlift = sets(log(), 1);
        assertEquals(95, deadlift.get(0).getAsJsonObject().get("weight").getAsDouble(), 0);
        assertEquals(100, deadlift.get(1).getAsJsonObject().get("weight").getAsDouble(), 0);
        assertEquals(5, deadlift.get(1).getAsJsonObject().get("reps").getAsInt());
    }

    @Test
    public void finishingSavesTheWorkoutStopsTheTimerAndSetsTheReminder() throws Exception {
        member("p-bodyweight");
        open();
        screen.run("tap start", "tap background 0");
        // Once the first set is done, the rest timer notification's title is an m:ss countdown.
        assertTrue(notification(2894).extras.getString(Notification.EXTRA_TITLE).matches("\\d:\\d\\d"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.activity().getSystemService(Context.ALARM_SERVICE));
        // Finishing shows the next workout and the last one, cancels the timer notification and
        // writes one log entry.
        String shown = screen.run("item exercises 2 finish");
        assertShows(shown, "next_workout (OSTextView) \"Circuit 2\"", "last_workout", "name (OSTextView) \"Push-up\"");
        assertNull(notification(2894));
        assertEquals(1, log().size());

        // Finishing also schedules the reminder alarm, due later at 18:00 and aimed at
        // WorkoutNotificationReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(at.after(Calendar.getInstance()));
        assertEquals(WorkoutNotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** On a phone east of UTC the workout is logged at the time it was finished. */
    @Test
    public void aWorkoutFinishedInAnotherZoneIsLoggedAtItsTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone moves to UTC+9, and the finally block restores it so later tests keep
        // their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
        try {
            member("p-bodyweight");
            open();
            screen.run("tap start", "tap background 0", "item exercises 2 finish");
            long created = Instant.parse(log().get(0).getAsJsonObject().get("created").getAsString()).toEpochMilli();
            // The logged instant must lie within 600000 ms, ten minutes, of now; a nine-hour
            // offset would fall far outside that window.
            assertTrue(Math.abs(System.currentTimeMillis() - created) < 600000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void restTimerNotificationCountsAndItsDismissStopsIt() throws Exception {
        member("p-bodyweight");
        open();
        // wait lets the timer start, and the notification first shows the rest prompt.
        screen.run("tap start", "tap background 0", "wait");
        Notification timer = notification(2894);
        assertEquals("Rest before your next set", timer.extras.getString(Notification.EXTRA_TEXT));
        screen.run("tap background 0");
        // The notification is redrawn as the timer passes a whole second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        timer = notification(2894);
        assertTrue(timer.extras.getString(Notification.EXTRA_TITLE).matches("\\d:\\d\\d") && !"0:00".equals(timer.extras.getString(Notification.EXTRA_TITLE)));
        assertFalse("Rest before your next set".equals(timer.extras.getString(Notification.EXTRA_TEXT)));
        // Sending the notification's first action cancels it and drops the timer manager instance.
        timer.actions[0].actionIntent.send();
        screen.settle();
        assertNull(notification(2894));
        assertFalse(WorkoutTimerManager.hasInstance());
    }

    /**
     * The workout screen turned (made again) before a set, then two sets done and the screen left with the timer running:
     * only the shown screen listens to the timer, and none once it is closed; a restart of the service by the system is taken.
     */
    @Test
    public void restTimerKeepsOnlyTheShownWorkoutScreenAndTakesARestart() throws Exception {
        member("p-bodyweight");
        open();
        screen.run("tap start");
        // recreate has to run on the UI thread, and settle lets the new activity come up before
        // the set is tapped.
        screen.activity().runOnUiThread(screen.activity()::recreate);
        screen.settle();
        assertShows(screen.run("tap background 0"), "== WorkoutSessionActivity \"Current workout\"");
        // The live listener list, read by reflection; exactly one WorkoutSessionFragment in it
        // shows that the recreated screen replaced the old one rather than joining it.
        List<?> listeners = ReflectionHelpers.getField(WorkoutTimerManager.getInstance(), "mTimerListeners");
        assertEquals(listeners.toString(), 1, listeners.stream().filter(l -> l instanceof WorkoutSessionFragment).count());
        screen.run("tap background 2", "back");
        // After leaving with the timer still running, no workout fragment or TrainerTimerView is
        // left listening.
        assertFalse(listeners.toString(), listeners.stream().anyMatch(l -> l instanceof WorkoutSessionFragment || l instanceof TrainerTimerView));
        // Calls onStartCommand with a null intent and start id 2, as the system does when it
        // restarts a sticky service; the test passes if this does not throw.
        Robolectric.setupService(WorkoutTimerService.class).onStartCommand(null, 0, 2);
    }

    /** A workout whose exercise has no sets planned starts. */
    @Test
    public void startsAWorkoutWithAnExerciseWithoutSets() throws Exception {
        member("p-bodyweight");
        // Empties the sets of the second exercise in the seeded workout before the app loads it.
        seeded("workouts").get("w-bw-1").getAsJsonArray("exercises").get(1).getAsJsonObject().add("sets", new JsonArray());
        open();
        assertShows(screen.run("tap start"), "== WorkoutSessionActivity \"Current workout\"", "\"Sit-up\"");
    }

    @Test
    public void changesALoggedWorkoutsDateFromHistory() throws Exception {
        member("p-bodyweight");
        open();
        screen.run("tap start", "tap background 0", "item exercises 2 finish");
        String created = log().get(0).getAsJsonObject().get("created").getAsString();
        // The history screen lists the one logged workout.
        assertShows(screen.run("tap history"), "== LaunchableActivity \"History\"", "free (RecyclerView) [1 items]");
        // The regex keeps only the quoted date text from the session screen, so later screens can
        // be compared with it.
        String today = screen.run("item free 0 session").replaceAll("(?s).*date \\(OSTextView\\) (\"[^\"]*\").*", "$1");
        assertShows(screen.describe(), "\"Completed workout\"", "finish (OSTextView) \"Save\"");
        // A day of the month's fourth week, three weekday columns away from today's.
        float column = ((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 2) % 7 + 0.5f) / 7;
        String shown = screen.run("tap dropdown_group", "touch calendar " + column + " 0.55");
        assertFalse(shown, shown.contains("date (OSTextView) " + today));
        shown = screen.run("tap dropdown_group", "item exercises 2 finish");
        assertShows(shown, "== LaunchableActivity \"History\"");
        assertFalse(shown, shown.contains("date (OSTextView) " + today));
        // Saving the new date changes the log entry's created value on the server.
        assertFalse(created.equals(log().get(0).getAsJsonObject().get("created").getAsString()));
    }

    @Test
    public void deletesALoggedWorkout() throws Exception {
        member("p-bodyweight");
        open();
        screen.run("tap start", "tap background 0", "item exercises 2 finish", "tap history", "item free 0 session");
        // On a logged workout, the reset menu asks to delete it, and confirming leaves both the
        // history list and the server log empty.
        assertShows(screen.run("menu reset"), "\"Delete this logged workout?\"");
        assertShows(screen.run("tap button1"), "free (RecyclerView) [0 items]");
        assertEquals(0, log().size());
    }

    @Test
    public void resetsTheWorkout() throws Exception {
        member("p-bodyweight");
        open();
        screen.run("tap start", "tap background 0");
        assertShows(screen.run("menu reset"), "\"Clear every set done in this workout?\"");
        // Confirming the reset clears every done set, leaves no field disabled and cancels the
        // timer notification.
        assertShows(screen.run("tap button1", "tap expand"), "reps (OSEditText) \"10\"");
        assertFalse(screen.describe().contains("[disabled]"));
        assertNull(notification(2894));
    }

    @Test
    public void skipsTodaysWorkout() throws Exception {
        member("p-bodyweight");
        open();
        assertShows(screen.run("tap start", "menu skip"), "\"Skip workout\"");
        assertShows(screen.run("tap button1"), "next_workout (OSTextView) \"Circuit 2\"");
        // Skipping moves the program position to 2 and logs nothing.
        assertEquals(2, current().getAsJsonObject("programUser").get("position").getAsInt());
        assertEquals(0, log().size());
    }

    @Test
    public void previewsAWorkoutReadOnly() throws Exception {
        member(null);
        open();
        screen.run("tap free", "item program_list 0 info", "item workouts 1 preview");
        // In preview, the set tap, the skip and the finish each answer with a Preview only toast.
        String shown = screen.run("tap background 0", "menu skip", "item exercises 3 finish");
        assertShows(shown, "== WorkoutSessionActivity \"Workout preview\"", "weight_label (OSTextView) \"45\"");
        // Splitting on the toast text gives one more part than it has occurrences, so the count of
        // 3 is parts minus one.
        assertEquals(3, shown.split("toast: Preview only").length - 1);
        assertEquals(0, log().size());
    }

    @Test
    public void showsAnExerciseSavesItsMaxAndOpensItsHistory() throws Exception {
        member("p-bodyweight");
        open();
        // Finishing a workout first gives the exercise a logged entry, and starting the next one
        // brings its name back on screen.
        screen.run("tap start", "tap background 0", "item exercises 2 finish", "tap start");
        assertShows(screen.run("tap name"), "== LaunchableActivity \"Push-up\"", "\"INFO\"", "description (OSTextView)");
        // The saved max becomes lastReps 25 and lastWeight 10 on the server.
        assertShows(screen.run("type reps 25", "type weight 10", "tap save"), "toast: Max saved");
        JsonObject pushup = api("GET", "exercises/e-pushup", mUser[1]).getAsJsonObject();
        assertEquals(25, pushup.get("lastReps").getAsInt());
        assertEquals(10, pushup.get("lastWeight").getAsDouble(), 0);

        // The History tab is the one the "default exercise view" setting opens.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putString("default_exercise_view", "1").commit();
        assertShows(screen.run("back", "tap name"), "logs (RecyclerView) [1 items]");
        screen.run("item logs 0 session");
        assertTrue(screen.activity() instanceof WorkoutSessionActivity);
        assertShows(screen.describe(), "\"Completed workout\"");
    }

    @Test
    public void reminderPostsItsNotificationOnAWorkoutDay() throws Exception {
        member("p-starter");
        open();
        // The receiver is broadcast directly instead of waiting for the alarm; today's p-starter
        // workout names the three exercises in the text.
        mApp.sendBroadcast(new Intent(mApp, WorkoutNotificationReceiver.class));
        screen.settle();
        Notification reminder = notification(827);
        assertEquals("Today you'll be doing Squat, Bench Press, and Dumbbell Row", reminder.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the reminder opens the app with open_current_program set.
        assertTrue(shadowOf(reminder.contentIntent).getSavedIntent().getBooleanExtra("open_current_program", false));
    }

    /** Kilograms chosen in the settings: weights show in kg, and what is typed in kg is kept in pounds (50 kg, about 110 lb). */
    @Test
    public void weightsShowInTheChosenKilogramsAndAreKeptInPounds() throws Exception {
        member("p-starter");
        open();
        // Settings option 0 and then its option 1 choose kilograms.
        assertShows(screen.run("menu action_settings", "item - 0", "item - 1"), "summary (AppCompatTextView) \"Kilograms (kg)\"");
        // The first-time weights dialog, for the squat.
        assertShows(screen.run("back", "tap start", "item - 0", "type weight 50", "tap button1"), "weight_label (OSTextView) \"50\"", "unit (OSTextView) \"kg\"");
        // 50 kg is about 110.2 lb (50 × 2.2046), and the server keeps that value within 0.1.
        assertEquals(110.2, api("GET", "exercises/e-squat", mUser[1]).getAsJsonObject().get("baseWeight").getAsDouble(), 0.1);
        // The bench press's personal max.
        screen.run("tap name 1", "type weight 50", "tap save", "back");
        assertEquals(110.2, api("GET", "exercises/e-bench", mUser[1]).getAsJsonObject().get("lastWeight").getAsDouble(), 0.1);
        // A deadlift added with the add-exercise dialog, one set of it done.
        screen.run("item exercises 3 add_exercise", "tap exercise", "item - 2", "tap buttonPositive", "tap switch_view",
                "type reps 5", "type weight_label 50", "tap buttonPositive", "tap background 8");
        assertShows(screen.run("item exercises 4 finish"), "\"Last workout\"", "name (OSTextView) \"Deadlift\"", "weight_label (OSTextView) \"50\"");
        // The Deadlift set done at 50 kg is logged as about 110.2 lb at exercise index 3.
        assertEquals(110.2, sets(log(), 3).get(0).getAsJsonObject().get("weight").getAsDouble(), 0.1);
    }

    /** The weight dialog with its field emptied: plus counts from 0, OK keeps the weight; a typed-over decimal digit is taken. */
    @Test
    public void weightDialogTakesAnEmptyFieldAndATypedOverDecimal() throws Exception {
        member("p-bodyweight");
        open();
        // With the field emptied, plus counts from 0 and shows 5; emptied again, OK keeps the 5.
        assertShows(screen.run("tap start", "tap weight 0", "type weight_label", "tap up"), "weight_label (OSEditText) \"5\"");
        assertShows(screen.run("tap button1", "tap weight 0", "type weight_label", "tap button1"), "weight_label (OSTextView) \"5\"");
        // Replacing the last character of "12.5" (dest range 3 to 4) with "3" returns the typed
        // "3" unchanged, so the digit is accepted.
        assertEquals("3", new WeightTextFilter().filter("3", 0, 1, new SpannedString("12.5"), 3, 4).toString());
    }

    @Test
    public void reminderTurnedOffInTheSettingsShowsNothing() throws Exception {
        member("p-starter");
        open();
        // Settings option 1 turns the reminder checkbox off, so the receiver posts nothing.
        assertShows(screen.run("menu action_settings", "item - 1"), "checkbox (AppCompatCheckBox) [off]");
        mApp.sendBroadcast(new Intent(mApp, WorkoutNotificationReceiver.class));
        screen.settle();
        assertNull(notification(827));
    }

    @Test
    public void exerciseOpensOnTheFirstTabChosenInTheSettings() throws Exception {
        member("p-bodyweight");
        open();
        // Settings option 2, then its option 1, makes History the first tab; the exercise screen
        // then holds only the history refresh view.
        assertShows(screen.run("menu action_settings", "item - 2", "item - 1"), "summary (AppCompatTextView) \"History\"");
        String shown = screen.run("back", "tap start", "tap name");
        assertShows(shown, "== LaunchableActivity \"Push-up\"", "swipe_refresh_history");
        assertFalse(shown, shown.contains("swipe_refresh_information"));
    }

    @Test
    public void aDraftComesBackWithItsExercisesAddedMovedAndRemoved() throws Exception {
        member("p-bodyweight");
        open();
        // Deadlift added and moved above Sit-up, Sit-up removed, a Push-up set done; left, and started again after the app's restart.
        screen.run("tap start", "item exercises 2 add_exercise", "tap exercise", "item - 2", "tap buttonPositive", "tap buttonPositive",
                "tap menu 2", "item - 0", "tap menu 2", "item - 2", "tap button1", "tap background 0", "back");
        // open starts the app again, so the workout below comes back from the saved draft.
        open();
        String shown = screen.run("tap start");
        assertTrue(shown, shown.indexOf("\"Deadlift\"") > shown.indexOf("\"Push-up\"") && !shown.contains("\"Sit-up\""));
        screen.run("item exercises 2 finish");
        // The log keeps the draft's layout, with Deadlift at index 1 and one Push-up set.
        JsonArray exercises = log().get(0).getAsJsonObject().getAsJsonObject("workout").getAsJsonArray("exercises");
        assertEquals("Deadlift", exercises.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals(1, sets(log(), 0).size());
    }
}
