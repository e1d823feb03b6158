/*
 * Starts LaunchableActivity naming CommunityInviteFragment, handing over a Community as a
 * Parcelable extra next to the fragment's class name.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.Community;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.CommunityInviteFragment;

public final class CommunityInviteFragment_Launcher {

    private static final String FRAGMENT_CLASS = CommunityInviteFragment.class.getCanonicalName();

    /**
     * The receiving side must read this same key; CommunityFragment_Launcher uses the same
     * spelling for its Community.
     */
    private static final String KEY_COMMUNITY = "mCommunity";

    public static void launch(Activity context, Community community) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_COMMUNITY, community);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, Community community, int requestCode) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_COMMUNITY, community);
        final Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);
        // Builds the same extras as launch; only the start call differs, so the caller can get a
        // result back for requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
