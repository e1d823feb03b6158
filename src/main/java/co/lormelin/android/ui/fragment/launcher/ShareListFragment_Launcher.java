/*
 * Opens ShareListFragment inside LaunchableActivity for a Content item, passed as a Parcelable
 * under "mContent", with or without asking for a result.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.userlist.ShareListFragment;

public final class ShareListFragment_Launcher {

    private static final String FRAGMENT_CLASS = ShareListFragment.class.getCanonicalName();
    /**
     * Key for the Content argument. StackContentListFragment_Launcher passes the same Content type
     * under "mStack", so a receiver must read the key its own launcher used.
     */
    private static final String KEY_CONTENT = "mContent";

    public static void launch(Activity context, Content mContent) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CONTENT, mContent);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    /**
     * requestCode tags the result delivered to this activity; a negative code makes the call
     * behave like launch.
     */
    public static void launchForResult(Activity context, Content mContent, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CONTENT, mContent);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
