/*
 * Reads a workout by id or the current workout, and skips the current one, each through
 * RestClient.makeCall. All three yield a Workout on status 200.
 */
package co.lormelin.android.api;

import co.lormelin.android.model.trainer.Workout;

public final class WorkoutCalls {

    public static void getWorkout(String workoutId, SuccessCallback<Workout> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getWorkoutService().getWorkout(workoutId), onSuccess, onFail);
    }

    public static void getCurrentWorkout(SuccessCallback<Workout> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getWorkoutService().getCurrentWorkout(), onSuccess, onFail);
    }

    /**
     * Skipping takes no argument and still answers with a Workout, handed to onSuccess like a
     * read.
     */
    public static void skipCurrentWorkout(SuccessCallback<Workout> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getWorkoutService().skipCurrentWorkout(), onSuccess, onFail);
    }
}
