/*
 * Starts LaunchableActivity with an intent that names PostCommunityFragment and carries a
 * Community as a Parcelable argument. launch only starts it, while launchForResult also routes the
 * outcome back to the calling activity under the given request code.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Community;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.PostCommunityFragment;

public final class PostCommunityFragment_Launcher {

    private static final String FRAGMENT_CLASS = PostCommunityFragment.class.getCanonicalName();
    private static final String KEY_COMMUNITY = "mCommunity";

    public static void launch(Activity context, Community mCommunity) {
        Bundle bundle = new Bundle();
        // Community must be Parcelable for this call to compile. Once the bundle is merged, it
        // sits under "mCommunity" next to the "fragment_class" extra.
        bundle.putParcelable(KEY_COMMUNITY, mCommunity);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    public static void launchForResult(Activity context, Community mCommunity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_COMMUNITY, mCommunity);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
