/*
 * Starts LaunchableActivity with an Intent whose "fragment_class" extra names BlockListFragment,
 * either as a plain start or awaiting a result.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.userlist.BlockListFragment;

public final class BlockListFragment_Launcher {

    private static final String FRAGMENT_CLASS = BlockListFragment.class.getCanonicalName();

    public static void launch(Activity context) {
        final Bundle args = new Bundle();
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        // The Bundle is empty, so this merge adds no extras and the class name is all the target
        // receives.
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, int requestCode) {
        final Bundle args = new Bundle();
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // Android returns a result to the caller's onActivityResult only when requestCode is zero
        // or more.
        context.startActivityForResult(intent, requestCode);
    }
}
