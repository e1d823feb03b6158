package co.lormelin.android.interfaces;

import co.lormelin.android.model.trainer.Exercise;

/**
 * A listener for when the SetFragment has finished
 */
public interface SetCompletedListener {
    /**
     * Success passes the user's exercise. Failure and cancel pass the original one.
     */
    void onSetCompleted(Exercise userExercise);
    void onSetFailed(Exercise originalExercise);
    void onSetCancelled(Exercise originalExercise);
}
