/*
 * Starts LaunchableActivity naming CommentListFragment, passing one Content item and an int index
 * as Intent extras next to the class name under "fragment_class". Both methods build the same
 * extras and differ only in whether the caller waits for a result.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.CommentListFragment;

public final class CommentListFragment_Launcher {

    private static final String FRAGMENT_CLASS = CommentListFragment.class.getCanonicalName();

    /**
     * These strings become top-level Intent extra names, so whatever reads the content and index
     * back must use exactly the same strings.
     */
    private static final String KEY_CONTENT = "mContent";
    private static final String KEY_INDEX = "mIndex";

    public static void launch(Activity context, Content content, int index) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_CONTENT, content);
        args.putInt(KEY_INDEX, index);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        // putExtras copies the Bundle entries flat into the Intent after the class name is set, so
        // an args key named "fragment_class" would replace it.
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, Content content, int index, int requestCode) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_CONTENT, content);
        args.putInt(KEY_INDEX, index);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        context.startActivityForResult(intent, requestCode);
    }
}
