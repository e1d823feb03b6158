/*
 * Starts LaunchableActivity naming LikeListFragment for one Content item, passed under "mContent"
 * with the fragment's class name.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.userlist.LikeListFragment;

public final class LikeListFragment_Launcher {

    private static final String FRAGMENT_CLASS = LikeListFragment.class.getCanonicalName();

    /**
     * This is the same key string that the comment-list and edit launchers use for their Content.
     */
    private static final String KEY_CONTENT = "mContent";

    public static void launch(Activity context, Content content) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_CONTENT, content);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        // Entries from args are copied into the Intent's extras after "fragment_class" is set, so
        // a colliding key would overwrite it.
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, Content content, int requestCode) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_CONTENT, content);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // requestCode must be zero or more for a result to be delivered back.
        context.startActivityForResult(intent, requestCode);
    }
}
