/*
 * Handles the workout reminder broadcast. When the WORKOUT_REMINDERS preference is on, it asks
 * ProgramCalls for the current program through callbacks. If today matches the program's next
 * workout date, it posts a notification naming the workout's exercises. The context from onReceive
 * is kept in a field because showNotification runs later, inside the success callback, and needs
 * it there. Tapping the notification opens MainActivity with an extra asking for the current
 * program.
 */
package co.lormelin.android.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import co.lormelin.android.R;
import co.lormelin.android.api.ProgramCalls;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.common.StringUtils;
import co.lormelin.android.common.WorkoutUtils;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Listens to the workout reminder trigger and displays
 * a notification if appropriate.
 */
public class WorkoutNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "WorkoutNotification";
    /**
     * Because the id is fixed, a new reminder replaces one that is still shown instead of stacking
     * a second notification.
     */
    private static final int NOTIFICATION_ID = 827;

    private Context mContext;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Stored before the asynchronous request starts, so it is in place when the callback
        // reaches showNotification.
        this.mContext = context;

        // perform checks
        if (!OSPreferences.getBoolean(OSPreference.WORKOUT_REMINDERS)) {
            // not enabled
            Log.i(TAG, "Workout reminders disabled");
        } else {
            ProgramCalls.getCurrentProgram(program -> {
                if (isWorkoutDay(program)) {
                    // compose and display the notification
                    Log.i(TAG, "Workout day, creating notification");
                    showNotification(program);
                } else {
                    Log.i(TAG, "Not a workout day");
                }
            }, error -> {
                Log.i(TAG, "No current program");
                return false;
            });
        }
    }

    /**
     * Check if today is a workout day
     * @param program typically the active program
     * @return True if today is the users next workout day
     */
    private boolean isWorkoutDay(Program program) {
        // Starts as true, so a program with an empty or missing last workout date always counts as
        // a workout day and gets a reminder.
        boolean isWorkoutDay = true;

        // check workout date is present
        if (!StringUtils.isEmpty(program.programUser.lastWorkoutDate)) {
            Calendar today = Calendar.getInstance();
            Calendar workoutDay = WorkoutUtils.getNextWorkout(program);

            // checks year then day of year
            if (today.get(Calendar.YEAR) != workoutDay.get(Calendar.YEAR) ||
                    today.get(Calendar.DAY_OF_YEAR) != workoutDay.get(Calendar.DAY_OF_YEAR)) {
                isWorkoutDay = false;
            }
        }

        return isWorkoutDay;
    }

    /**
     * Creates the text for the notification and
     * then displays it
     *
     * @param program active program
     */
    private void showNotification(Program program) {
        // create notification text
        String notificationText = "Today you'll be doing ";
        ArrayList<Exercise> exercises = program.currentWorkout.exercises;

        // The loop lists at most three names. Two exercises give "A, B", three give "A, B, and C",
        // and five give "A, B, C, and 2 more", because the loop breaks after the third name once
        // the list is longer than three.
        for (int i = 0; i < exercises.size(); i++) {
            if (i > 0) {
                notificationText += ", ";

                if (i == 2 && exercises.size() == 3) {
                    notificationText += "and ";
                }
            }

            Exercise exercise = exercises.get(i);
            notificationText += exercise.name;

            if (i == 2 && exercises.size() > 3) {
                notificationText += ", and " + (exercises.size() - 3) + " more";
                break;
            }
        }

        // create notification
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("open_current_program", true);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task rather than
        // stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_UPDATE_CURRENT keeps a matching existing PendingIntent but replaces its extras with
        // this intent's extras.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 2892,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // build notification
        NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_push_icon)
                .setContentTitle(mContext.getString(R.string.notification_workout))
                .setContentText(notificationText)
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText));

        // post notification
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification.build());
    }

}
