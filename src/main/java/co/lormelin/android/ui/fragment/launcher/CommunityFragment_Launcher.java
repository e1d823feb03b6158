/*
 * Starts LaunchableActivity naming CommunityFragment, passing the Community under "mCommunity"
 * together with the fragment's canonical class name.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Community;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.CommunityFragment;

public final class CommunityFragment_Launcher {

    /**
     * Both launch methods share this name, which LaunchableActivity receives under the
     * "fragment_class" extra.
     */
    private static final String FRAGMENT_CLASS = CommunityFragment.class.getCanonicalName();

    private static final String KEY_COMMUNITY = "mCommunity";

    public static void launch(Activity context, Community community) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_COMMUNITY, community);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        // Merged after the class name is set, so any same-named key in args would win over it.
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, Community community, int requestCode) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_COMMUNITY, community);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // requestCode must be zero or more for Android to deliver a result back to
        // onActivityResult.
        context.startActivityForResult(intent, requestCode);
    }
}
