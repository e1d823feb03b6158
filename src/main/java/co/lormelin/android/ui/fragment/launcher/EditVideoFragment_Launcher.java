/*
 * Starts LaunchableActivity naming EditVideoFragment for a Content item at an int index, carried
 * as extras together with the fragment's canonical class name.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.EditVideoFragment;

public final class EditVideoFragment_Launcher {

    private static final String FRAGMENT_CLASS = EditVideoFragment.class.getCanonicalName();

    private static final String KEY_CONTENT = "mContent";
    private static final String KEY_INDEX = "mIndex";

    public static void launch(Activity context, Content content, int index) {
        final Bundle args = new Bundle();
        // Content must implement Parcelable; the index is stored without any bounds check.
        args.putParcelable(KEY_CONTENT, content);
        args.putInt(KEY_INDEX, index);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        // Putting the Bundle into the Intent flattens its entries into the Intent's own extras
        // rather than nesting them.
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
        // requestCode must be zero or more for a result to come back to onActivityResult.
        context.startActivityForResult(intent, requestCode);
    }
}
