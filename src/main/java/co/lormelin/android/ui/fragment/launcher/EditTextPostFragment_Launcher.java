/*
 * Starts LaunchableActivity naming EditTextPostFragment, passing a Content and an int index as
 * Intent extras beside the class name. launch and launchForResult build identical extras.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.EditTextPostFragment;

public final class EditTextPostFragment_Launcher {

    private static final String FRAGMENT_CLASS = EditTextPostFragment.class.getCanonicalName();

    /**
     * These strings end up as top-level extra names, so a rename here must be matched wherever the
     * extras are read.
     */
    private static final String KEY_CONTENT = "mContent";
    private static final String KEY_INDEX = "mIndex";

    public static void launch(Activity context, Content content, int index) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_CONTENT, content);
        args.putInt(KEY_INDEX, index);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        // This is set first and the args are merged on top, so the value survives only while no
        // args key is "fragment_class".
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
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
