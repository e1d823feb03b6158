/*
 * Starts LaunchableActivity with an intent that names MuscleContentListFragment by canonical class
 * name and carries one string argument. Both methods build the same intent and differ only in
 * whether the caller asks for a result.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.contentlist.MuscleContentListFragment;

public final class MuscleContentListFragment_Launcher {

    private static final String FRAGMENT_CLASS = MuscleContentListFragment.class.getCanonicalName();
    private static final String KEY_MUSCLE = "mMuscle";

    /**
     * The bundle's entries are merged into the intent extras beside "fragment_class". A null
     * mMuscle is stored as a null value rather than left out.
     */
    public static void launch(Activity context, String mMuscle) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MUSCLE, mMuscle);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    public static void launchForResult(Activity context, String mMuscle, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MUSCLE, mMuscle);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
