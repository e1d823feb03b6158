/*
 * Base class for welcome-flow fragments. On attach it stores the host as a WelcomeActivity in
 * mContext, and the cast fails if the host is any other type. On destroy it asks the app's
 * LeakCanary RefWatcher to watch the fragment, so a leak is reported if it stays reachable.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.app.Fragment;

import co.lormelin.android.OnesetApp;
import co.lormelin.android.ui.activity.WelcomeActivity;

import com.squareup.leakcanary.RefWatcher;

public abstract class WelcomeFragment extends Fragment {

    protected WelcomeActivity mContext;

    /**
     * Set context
     *
     * @param activity  Activity containing this fragment
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (WelcomeActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = OnesetApp.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
