/*
 * Starts LaunchableActivity naming FollowListFragment, sending a User and an isFollowers flag as
 * extras next to the fragment class name.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.userlist.FollowListFragment;

public final class FollowListFragment_Launcher {

    private static final String FRAGMENT_CLASS = FollowListFragment.class.getCanonicalName();

    /**
     * Both keys become top-level extras after merging; the flag is always written, so false is
     * stored rather than left out.
     */
    private static final String KEY_IS_FOLLOWERS = "mIsFollowers";
    private static final String KEY_USER = "mUser";

    /**
     * Parameter order is flag then user, unlike the launchers here that put their model object
     * first.
     */
    public static void launch(Activity context, boolean isFollowers, User user) {
        final Bundle args = new Bundle();
        args.putBoolean(KEY_IS_FOLLOWERS, isFollowers);
        args.putParcelable(KEY_USER, user);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, boolean isFollowers, User user, int requestCode) {
        final Bundle args = new Bundle();
        args.putBoolean(KEY_IS_FOLLOWERS, isFollowers);
        args.putParcelable(KEY_USER, user);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // The result comes back to the caller's onActivityResult, matched by requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
