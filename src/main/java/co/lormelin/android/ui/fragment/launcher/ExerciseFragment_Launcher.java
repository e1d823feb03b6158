/*
 * Starts LaunchableActivity naming ExerciseFragment, passing one Exercise as a Parcelable extra
 * under "mExercise" with the fragment's canonical class name.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.ExerciseFragment;

public final class ExerciseFragment_Launcher {

    private static final String FRAGMENT_CLASS = ExerciseFragment.class.getCanonicalName();

    private static final String KEY_EXERCISE = "mExercise";

    public static void launch(Activity context, Exercise exercise) {
        final Bundle args = new Bundle();
        // Exercise must implement Parcelable for this call, and the key must match the one used
        // when the extras are read.
        args.putParcelable(KEY_EXERCISE, exercise);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, Exercise exercise, int requestCode) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_EXERCISE, exercise);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // Builds the same extras as launch; this start call also asks Android to return a result
        // tagged with requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
