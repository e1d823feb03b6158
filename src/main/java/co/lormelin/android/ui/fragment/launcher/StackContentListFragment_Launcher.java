/*
 * Opens StackContentListFragment inside LaunchableActivity for a Content item passed as a
 * Parcelable under "mStack". launch starts it outright, and launchForResult also returns an
 * outcome to the caller under the request code.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.contentlist.StackContentListFragment;

public final class StackContentListFragment_Launcher {

    private static final String FRAGMENT_CLASS = StackContentListFragment.class.getCanonicalName();
    /**
     * Key for the Content argument; the receiver must read "mStack", not the "mContent" key that
     * ShareListFragment_Launcher uses for the same type.
     */
    private static final String KEY_STACK = "mStack";

    public static void launch(Activity context, Content mStack) {
        Bundle bundle = new Bundle();
        // A null mStack is stored as a null entry rather than rejected.
        bundle.putParcelable(KEY_STACK, mStack);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    public static void launchForResult(Activity context, Content mStack, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_STACK, mStack);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
