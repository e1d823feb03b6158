/*
 * Wraps the exercise endpoints. Each static method asks RestClient for the shared ExerciseService,
 * builds one Retrofit Call from its arguments and hands it to RestClient.makeCall. The method
 * returns at once, and the result arrives later through onSuccess or onFail. RestClient.init must
 * have run first, because until then the service getter returns null and the call throws a
 * NullPointerException.
 */
package co.lormelin.android.api;

import co.lormelin.android.model.ExerciseWeight;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.ExerciseSet;
import co.lormelin.android.model.trainer.WorkoutSession;

import java.util.ArrayList;

public final class ExerciseCalls {

    public static void getExercises(String query, int skip, SuccessCallback<ArrayList<Exercise>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getExerciseService().getExercises(query, skip), onSuccess, onFail);
    }

    public static void getExercise(String exerciseId, SuccessCallback<Exercise> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getExerciseService().getExercise(exerciseId), onSuccess, onFail);
    }

    public static void getExerciseLog(String exerciseId, SuccessCallback<ArrayList<WorkoutSession>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getExerciseService().getExerciseLog(exerciseId), onSuccess, onFail);
    }

    /**
     * postExerciseUser sends a single reps and weight pair, while postExerciseUsers sends a whole
     * ExerciseWeightGroup. Neither returns data, so onSuccess only signals a status 200.
     */
    public static void postExerciseUser(String exerciseId, int reps, double weight, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getExerciseService().postExerciseUser(exerciseId, reps, weight), onSuccess, onFail);
    }

    public static void postExerciseUsers(ExerciseWeight.ExerciseWeightGroup exercises, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getExerciseService().postExerciseUsers(exercises), onSuccess, onFail);
    }

    /**
     * The completed sets go to the service unchanged. The ExerciseSet list in the reply reaches
     * onSuccess only when the status is exactly 200.
     */
    public static void getNextSets(String exerciseId, ArrayList<ExerciseSet> completedSets, SuccessCallback<ArrayList<ExerciseSet>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getExerciseService().getNextSets(exerciseId, completedSets), onSuccess, onFail);
    }
}
