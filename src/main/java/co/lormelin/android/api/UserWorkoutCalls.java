/*
 * Creates, updates and deletes logged workout sessions through RestClient.makeCall. Post and put
 * send the whole WorkoutSession and hand a WorkoutSession back on status 200.
 */
package co.lormelin.android.api;

import co.lormelin.android.model.trainer.WorkoutSession;

public final class UserWorkoutCalls {

    public static void postWorkoutSession(WorkoutSession session, SuccessCallback<WorkoutSession> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserWorkoutService().postWorkoutSession(session), onSuccess, onFail);
    }

    public static void putWorkoutSession(WorkoutSession session, SuccessCallback<WorkoutSession> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserWorkoutService().putWorkoutSession(session), onSuccess, onFail);
    }

    /**
     * Deletion takes only the session id and returns no data, so onSuccess only signals status
     * 200.
     */
    public static void deleteWorkoutSession(String sessionId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserWorkoutService().deleteWorkoutSession(sessionId), onSuccess, onFail);
    }
}
