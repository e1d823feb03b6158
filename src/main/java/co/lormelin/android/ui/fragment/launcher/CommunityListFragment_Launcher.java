/*
 * Starts LaunchableActivity naming CommunityListFragment, passing one boolean under "mAll"
 * together with the fragment's canonical class name.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.CommunityListFragment;

public final class CommunityListFragment_Launcher {

    private static final String FRAGMENT_CLASS = CommunityListFragment.class.getCanonicalName();

    private static final String KEY_ALL = "mAll";

    public static void launch(Activity context, boolean all) {
        final Bundle args = new Bundle();
        // The flag is always written, so the extras hold an explicit true or false rather than
        // omitting the key.
        args.putBoolean(KEY_ALL, all);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, boolean all, int requestCode) {
        final Bundle args = new Bundle();
        args.putBoolean(KEY_ALL, all);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // Mirrors launch but waits for a result; the outcome arrives in the caller's
        // onActivityResult with this requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
