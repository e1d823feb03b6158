/*
 * Starts LaunchableActivity with an Intent that carries only BrowseProgramsFragment's canonical
 * class name under "fragment_class".
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.BrowseProgramsFragment;

public final class BrowseProgramsFragment_Launcher {

    /**
     * Resolved once when this class loads, so each launch reuses the same string.
     */
    private static final String FRAGMENT_CLASS = BrowseProgramsFragment.class.getCanonicalName();

    public static void launch(Activity context) {
        final Bundle args = new Bundle();
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, int requestCode) {
        final Bundle args = new Bundle();
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // A negative requestCode makes this behave like a plain startActivity, with no result
        // delivered back.
        context.startActivityForResult(intent, requestCode);
    }
}
