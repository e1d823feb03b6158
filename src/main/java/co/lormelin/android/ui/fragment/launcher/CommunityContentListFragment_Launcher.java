/*
 * Starts LaunchableActivity naming CommunityContentListFragment, sending a Community as a
 * Parcelable plus an int position as Intent extras.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Community;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.contentlist.CommunityContentListFragment;

public final class CommunityContentListFragment_Launcher {

    private static final String FRAGMENT_CLASS = CommunityContentListFragment.class.getCanonicalName();

    /**
     * Key names double as Intent extra names once merged, so changing one means changing its
     * reader too.
     */
    private static final String KEY_COMMUNITY = "mCommunity";
    private static final String KEY_POSITION = "mPosition";

    public static void launch(Activity context, Community community, int position) {
        final Bundle args = new Bundle();
        // Community must implement Parcelable for this call to compile.
        args.putParcelable(KEY_COMMUNITY, community);
        args.putInt(KEY_POSITION, position);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // No result is awaited here; launchForResult builds the same extras but also asks for a
        // result keyed by requestCode.
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, Community community, int position, int requestCode) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_COMMUNITY, community);
        args.putInt(KEY_POSITION, position);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        context.startActivityForResult(intent, requestCode);
    }
}
