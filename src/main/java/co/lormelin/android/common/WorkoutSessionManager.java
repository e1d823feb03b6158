/*
 * Keeps one shared in-progress workout session. startSession attaches it to its activity, merges
 * in a locally saved draft of the same workout when the session is new, and fills each exercise's
 * completed-set list so every set number up to the highest has an entry. While the session runs,
 * saveSession stores it as JSON in preferences once any set is completed, and set events are
 * relayed to registered listeners. finish drops uncompleted sets, posts a new session or puts an
 * existing one, and on success stops the timer, resets the singleton and closes the activity with
 * a result.
 */
package co.lormelin.android.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.lormelin.android.api.ProgramCalls;
import co.lormelin.android.api.UserWorkoutCalls;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.interfaces.SetCompletedListener;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.ExerciseSet;
import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.model.trainer.WorkoutSession;
import co.lormelin.android.receiver.WorkoutNotificationReceiver;
import co.lormelin.android.ui.activity.WorkoutSessionActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

public class WorkoutSessionManager implements SetCompletedListener {

	private final String TAG = WorkoutSessionManager.class.getSimpleName();

	/**
	 * Created lazily by getInstance and set back to null by finish's success paths and by
	 * endSession, so the next getInstance builds a fresh manager with read-only off and no
	 * listeners.
	 */
	private static WorkoutSessionManager sWorkoutSessionManager;

	/**
	 * finish sets the result, reads getPosition and finishes this activity, and
	 * scheduleNotification uses it as the Context.
	 */
	private WorkoutSessionActivity mContext;

	private WorkoutSession mWorkoutSession;

	private boolean mReadOnly;

	private Gson mGson;

	/**
	 * Duplicates are kept, so a listener added twice receives each event twice, in registration
	 * order.
	 */
	private ArrayList<SetCompletedListener> mSetCompletedListeners = new ArrayList<>();

	/**
	 * Later calls return the same object until something clears the static field.
	 */
	public static WorkoutSessionManager getInstance() {
		if (sWorkoutSessionManager == null) {
			sWorkoutSessionManager = new WorkoutSessionManager();
			sWorkoutSessionManager.mGson = new Gson();
			sWorkoutSessionManager.setReadOnly(false);
		}

		return sWorkoutSessionManager;
	}

	public void startSession(WorkoutSessionActivity context, WorkoutSession workoutSession) {
		mContext = context;
		mWorkoutSession = workoutSession;

		// isNewSession reads mWorkoutSession, so it must be assigned above before this check; a
		// draft is only considered for a session without an id.
		String savedSessionString = OSPreferences.getString(OSPreference.CURRENT_WORKOUT);
		WorkoutSession savedSession = null;
		if (!StringUtils.isEmpty(savedSessionString) && isNewSession()) {
			savedSession = mGson.fromJson(savedSessionString, WorkoutSession.class);
			// A draft with no workout or with another workout's id is ignored.
			if (savedSession.workout == null || !savedSession.workout.id.equals(mWorkoutSession.workout.id)) {
				savedSession = null;
			}
		}

		// A draft holds each exercise as the session left it (with its id, sets, completed sets and
		// note), so its list replaces the workout's: removed, moved and added exercises stay so.
		if (savedSession != null) {
			workoutSession.workout.exercises = savedSession.workout.exercises;
		}
		ArrayList<Exercise> exercises = workoutSession.workout.exercises;

		for (int i = 0; i < exercises.size(); i++) {
			Exercise exercise = exercises.get(i);

			if (TextUtils.isEmpty(exercise.note)) {
				exercise.note = "";
			}

			// Both lists are made non-null here so the fill below, saveSession, finish and
			// updateExerciseWeight can iterate them.
			if (exercise.sets == null) {
				exercise.sets = new ArrayList<ExerciseSet>();
			}
			if (exercise.completedSets == null) {
				exercise.completedSets = new ArrayList<ExerciseSet>();
			}

			// This is the highest set number among the last completed and the last planned set.
			// Both lists are taken as sorted by set number; with both empty it is -1 and no set is
			// filled.
			int lastSet = -1;
			if (exercise.completedSets.size() > 0) {
				lastSet = exercise.completedSets.get(exercise.completedSets.size() - 1).set;
			}
			if (exercise.sets.size() > 0) {
				lastSet = Math.max(exercise.sets.get(exercise.sets.size() - 1).set, lastSet);
			}

			// Fill missing set numbers: prefer a planned set, else copy the last planned set
			for (int j = 0; j < lastSet + 1; j++) {
				boolean alreadyCompleted = false;
				for (ExerciseSet set : exercise.completedSets) {
					if (set.set == j) {
						alreadyCompleted = true;
						break;
					}
				}
				if (alreadyCompleted) {
					continue;
				}

				boolean copiedPlanned = false;
				for (ExerciseSet set : exercise.sets) {
					if (set.set == j) {
						exercise.completedSets.add(j, copySet(set));
						copiedPlanned = true;
						break;
					}
				}
				if (copiedPlanned) {
					continue;
				}

				// Reached only when neither list holds set number j.
				ExerciseSet copiedSet = copySet(exercise.sets.get(exercise.sets.size() - 1));
				copiedSet.set = j;
				exercise.completedSets.add(j, copiedSet);
			}
		}
	}


	public WorkoutSession getWorkoutSession() {
		return mWorkoutSession;
	}

	/**
	 * A session without an id has not been stored on the server yet.
	 */
	public boolean isNewSession() {
		return (mWorkoutSession == null || StringUtils.isEmpty(mWorkoutSession.id));
	}

	public void setReadOnly(boolean readOnly) {
		mReadOnly = readOnly;
	}

	public boolean isReadOnly() {
		return mReadOnly;
	}

	/**
	 * The completed flag is not copied, so a filled set starts with whatever a new ExerciseSet
	 * holds.
	 */
	public static ExerciseSet copySet(ExerciseSet original) {
		ExerciseSet set = new ExerciseSet();
		set.set = original.set;
		set.reps = original.reps;
		set.weight = original.weight;
		set.duration = original.duration;
		set.created = original.created;
		return set;
	}

	public void addSetCompletedListener(SetCompletedListener setCompletedListener) {
		mSetCompletedListeners.add(setCompletedListener);
	}

	public void removeSetCompletedListener(SetCompletedListener setCompletedListener) {
		mSetCompletedListeners.remove(setCompletedListener);
	}

	/**
	 * With incompleteOnly false every entry gets the weight, including sets already completed.
	 */
	public void updateExerciseWeight(Exercise exercise, double weight, boolean incompleteOnly) {
		for(ExerciseSet set : exercise.completedSets) {
			if (incompleteOnly && set.completed) {
				continue;
			}

			set.weight = weight;
		}
	}

	public void finish() {
		// An unset creation time is stamped with the current time in ISO 8601 form.
		if (TextUtils.isEmpty(mWorkoutSession.created)) {
			mWorkoutSession.created = new DateHelper(System.currentTimeMillis()).getISO8601();
		}

		// Only sets marked completed are kept, so the entries filled in by startSession are not
		// uploaded.
		for (Exercise exercise : mWorkoutSession.workout.exercises) {
			ArrayList<ExerciseSet> completedSets = new ArrayList<ExerciseSet>();
			for (ExerciseSet set : exercise.completedSets) {
				if (set.completed) {
					completedSets.add(set);
				}
			}
			exercise.completedSets = completedSets;
		}

		if (StringUtils.isEmpty(mWorkoutSession.id)) {
			UserWorkoutCalls.postWorkoutSession(
					mWorkoutSession,
					response -> {
						// The draft is cleared only after a successful post, so a failed post
						// leaves it to be restored.
						clearSavedSession();

						// update nitifications
						ProgramCalls.getCurrentProgram(
								program -> {
									scheduleNotification(program);

									WorkoutTimerManager.getInstance().stopTimer();
									sWorkoutSessionManager = null;

									mContext.setResult(Activity.RESULT_OK);
									mContext.finish();
						},
						programResponse -> {
									WorkoutTimerManager.getInstance().stopTimer();
									sWorkoutSessionManager = null;

									mContext.setResult(Activity.RESULT_OK);
									mContext.finish();

						return false;
						});
					},
					response -> {
						return false;
			});
		} else {
			// An existing session is updated, and the result intent carries the activity's
			// position and the server response.
			UserWorkoutCalls.putWorkoutSession(
					mWorkoutSession,
					response -> {
						WorkoutTimerManager.getInstance().stopTimer();
						sWorkoutSessionManager = null;

						Intent intent = new Intent();
						intent.putExtra("co.lormelin.android.POSITION", mContext.getPosition());
						intent.putExtra("co.lormelin.android.DATA", response);
						mContext.setResult(Activity.RESULT_OK, intent);
						mContext.finish();
					},
					response -> {
						return false;
			});
		}
	}

	public void endSession() {
		sWorkoutSessionManager = null;
	}

	public void saveSession() {

		// Only new, editable sessions are drafted.
		if (mWorkoutSession == null || !StringUtils.isEmpty(mWorkoutSession.id) || isReadOnly()) {
			return;
		}

		boolean anySetsCompleted = false;
		for (Exercise exercise : mWorkoutSession.workout.exercises) {
			for(ExerciseSet set : exercise.completedSets) {
				if (set.completed) {
					anySetsCompleted = true;
					break;
				}
			}
		}

		if (anySetsCompleted) {
			String session = mGson.toJson(mWorkoutSession);
			OSPreferences.setString(OSPreference.CURRENT_WORKOUT, session);
		} else {
			// With no completed set the draft is removed, so an untouched session leaves nothing
			// to restore.
			clearSavedSession();
		}
	}

	/**
	 * Any non-empty stored string counts as a saved draft.
	 */
	public boolean sessionSaved() {
		return !StringUtils.isEmpty(OSPreferences.getString(OSPreference.CURRENT_WORKOUT));
	}

	public void clearSavedSession() {
		// The empty string is the no-draft marker that startSession and sessionSaved test for.
		OSPreferences.setString(OSPreference.CURRENT_WORKOUT, "");
	}

	private void scheduleNotification(Program program) {
		Intent notificationIntent = new Intent(mContext, WorkoutNotificationReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call, so
		// AlarmManager.set replaces the earlier alarm rather than adding one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar futureWorkout = WorkoutUtils.getNextWorkout(program);
		// The next workout day keeps its date but its time becomes 18:00:00.000 in the default
		// time zone.
		futureWorkout.set(Calendar.HOUR_OF_DAY, 18);
		futureWorkout.set(Calendar.MINUTE, 0);
		futureWorkout.set(Calendar.SECOND, 0);
		futureWorkout.set(Calendar.MILLISECOND, 0);

		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, futureWorkout.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Each of the three callbacks forwards the event to every registered listener in turn.
	 */
	@Override
	public void onSetCompleted(Exercise exercise) {
		for (SetCompletedListener setCompletedListener : mSetCompletedListeners) {
			setCompletedListener.onSetCompleted(exercise);
		}
	}

	@Override
	public void onSetFailed(Exercise exercise) {
		for (SetCompletedListener setCompletedListener : mSetCompletedListeners) {
			setCompletedListener.onSetFailed(exercise);
		}
	}

	@Override
	public void onSetCancelled(Exercise exercise) {
		for (SetCompletedListener setCompletedListener : mSetCompletedListeners) {
			setCompletedListener.onSetCancelled(exercise);
		}
	}
}
