/*
 * Starts LaunchableActivity naming EditPhotoFragment for a Content item at an int index. Both are
 * sent as Intent extras next to the fragment's canonical class name under "fragment_class".
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.EditPhotoFragment;

public final class EditPhotoFragment_Launcher {

    private static final String FRAGMENT_CLASS = EditPhotoFragment.class.getCanonicalName();

    /**
     * These are the same key strings that the comment-list and other edit launchers use, and a
     * reader of these extras must use them verbatim.
     */
    private static final String KEY_CONTENT = "mContent";
    private static final String KEY_INDEX = "mIndex";

    public static void launch(Activity context, Content content, int index) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_CONTENT, content);
        args.putInt(KEY_INDEX, index);
        final Intent intent = new Intent(context, LaunchableActivity.class);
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
        // Use this variant when the caller needs a result; it arrives in onActivityResult carrying
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
