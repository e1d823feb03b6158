/*
 * Starts LaunchableActivity naming EditStackFragment for one Content item and its int index, sent
 * as extras next to the fragment's canonical class name.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.EditStackFragment;

public final class EditStackFragment_Launcher {

    /**
     * Computed once at class load and shared by both methods, so each Intent names the same
     * fragment.
     */
    private static final String FRAGMENT_CLASS = EditStackFragment.class.getCanonicalName();

    private static final String KEY_CONTENT = "mContent";
    private static final String KEY_INDEX = "mIndex";

    public static void launch(Activity context, Content content, int index) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_CONTENT, content);
        // The index is passed as given; nothing here checks its range against the Content.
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
        // Variant for callers that need a result back, delivered to onActivityResult with
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
