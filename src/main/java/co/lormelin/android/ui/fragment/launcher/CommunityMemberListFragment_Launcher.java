/*
 * Starts LaunchableActivity naming CommunityMemberListFragment, sending a Community and a
 * showRequests flag as extras alongside the class name. The two methods differ only in the start
 * call.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Community;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.CommunityMemberListFragment;

public final class CommunityMemberListFragment_Launcher {

    private static final String FRAGMENT_CLASS = CommunityMemberListFragment.class.getCanonicalName();

    private static final String KEY_COMMUNITY = "mCommunity";
    /**
     * Both keys become top-level Intent extras after merging, so neither may be "fragment_class"
     * without overwriting the class name.
     */
    private static final String KEY_SHOW_REQUESTS = "mShowRequests";

    public static void launch(Activity context, Community community, boolean showRequests) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_COMMUNITY, community);
        args.putBoolean(KEY_SHOW_REQUESTS, showRequests);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        // Copies the Community and the flag into the Intent's extras; the args Bundle itself is
        // not attached as one extra.
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, Community community, boolean showRequests, int requestCode) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_COMMUNITY, community);
        args.putBoolean(KEY_SHOW_REQUESTS, showRequests);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // A negative requestCode gives no result back, as with startActivity.
        context.startActivityForResult(intent, requestCode);
    }
}
