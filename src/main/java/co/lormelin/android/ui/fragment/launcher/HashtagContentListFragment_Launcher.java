/*
 * Starts LaunchableActivity naming HashtagContentListFragment, passing the query String under
 * "mQuery" alongside the fragment's canonical class name.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.contentlist.HashtagContentListFragment;

public final class HashtagContentListFragment_Launcher {

    /**
     * Both methods share this value, so each Intent names the same fragment class.
     */
    private static final String FRAGMENT_CLASS = HashtagContentListFragment.class.getCanonicalName();

    private static final String KEY_QUERY = "mQuery";

    public static void launch(Activity context, String query) {
        final Bundle args = new Bundle();
        // The String is stored as given; an empty or null query is not filtered here.
        args.putString(KEY_QUERY, query);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, String query, int requestCode) {
        final Bundle args = new Bundle();
        args.putString(KEY_QUERY, query);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // Behaves like launch but expects a result back in the calling Activity, tagged with
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
