/*
 * Starts LaunchableActivity naming EditProfileFragment, passing a User as a Parcelable extra under
 * "mUser" plus the fragment's class name.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.EditProfileFragment;

public final class EditProfileFragment_Launcher {

    private static final String FRAGMENT_CLASS = EditProfileFragment.class.getCanonicalName();

    private static final String KEY_USER = "mUser";

    public static void launch(Activity context, User user) {
        final Bundle args = new Bundle();
        // User must implement Parcelable for this call; FollowListFragment_Launcher uses the same
        // "mUser" key.
        args.putParcelable(KEY_USER, user);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, User user, int requestCode) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_USER, user);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // The caller receives the result through onActivityResult, matched by requestCode, which
        // must be zero or more.
        context.startActivityForResult(intent, requestCode);
    }
}
