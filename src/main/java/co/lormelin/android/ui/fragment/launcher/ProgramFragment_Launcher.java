/*
 * Opens ProgramFragment inside LaunchableActivity for a given Program, which travels in the intent
 * as a Parcelable under "mProgram". The two methods differ only in whether the caller's
 * onActivityResult later receives an outcome for the request code.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.ProgramFragment;

public final class ProgramFragment_Launcher {

    private static final String FRAGMENT_CLASS = ProgramFragment.class.getCanonicalName();
    private static final String KEY_PROGRAM = "mProgram";

    public static void launch(Activity context, Program mProgram) {
        Bundle bundle = new Bundle();
        // The bundle is built first and then merged into the extras after "fragment_class". Its
        // one key differs from that name, so nothing is overwritten.
        bundle.putParcelable(KEY_PROGRAM, mProgram);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    public static void launchForResult(Activity context, Program mProgram, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PROGRAM, mProgram);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
