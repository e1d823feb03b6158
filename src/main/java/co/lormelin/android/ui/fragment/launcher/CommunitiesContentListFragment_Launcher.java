/*
 * Starts LaunchableActivity naming CommunitiesContentListFragment, passing a single boolean
 * sortPopular flag along with the fragment's canonical class name.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.contentlist.CommunitiesContentListFragment;

public final class CommunitiesContentListFragment_Launcher {

    private static final String FRAGMENT_CLASS = CommunitiesContentListFragment.class.getCanonicalName();

    /**
     * Stored as a top-level Intent extra, so a reader must use this exact string; since the flag
     * is always put, false is present rather than absent.
     */
    private static final String KEY_SORT_POPULAR = "mSortPopular";

    public static void launch(Activity context, boolean sortPopular) {
        final Bundle args = new Bundle();
        args.putBoolean(KEY_SORT_POPULAR, sortPopular);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, boolean sortPopular, int requestCode) {
        final Bundle args = new Bundle();
        args.putBoolean(KEY_SORT_POPULAR, sortPopular);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // The result, if any, reaches the calling Activity tagged with requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
