/*
 * Base for the app's fragments. On attach it may report the screen to analytics, stores the host
 * as an OSActivity, and applies the subclass's title and back-button choice to the action bar.
 * Subclasses must supply getTitle and may override shouldShowBackButton and onBackPressed.
 * OnTaskComplete turns error results into toasts while the fragment is added, and logs the user
 * out when the token has expired. On destroy the fragment is handed to LeakCanary's RefWatcher.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import co.lormelin.android.OnesetApp;
import co.lormelin.android.R;
import co.lormelin.android.api.TaskCompleteListener;
import co.lormelin.android.common.AnalyticsManager;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.enums.ResultType;
import co.lormelin.android.enums.TaskType;
import co.lormelin.android.ui.activity.MainActivity;
import co.lormelin.android.ui.activity.OSActivity;

import com.squareup.leakcanary.RefWatcher;

/**
 * Base fragment class that handles common task results and consistently
 * customizes each fragment's action bar.
 */
public abstract class OSFragment extends Fragment implements TaskCompleteListener{
    public OSActivity mContext;
    private final String TAG = "OSFragment";

    public abstract String getTitle();

    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public void OnTaskComplete(TaskType task, Object response, ResultType result) {
        // Results that arrive after detach are dropped, since getResources throws on a fragment
        // that is not attached.
        if (isAdded()) {
            // Only these five result types produce a toast; any other result, such as SUCCESS,
            // passes through with no effect.
            if (result == ResultType.EXPIRED) {
                mContext.makeToast(getResources().getString(R.string.toast_token_expired));
                SessionManager.getInstance().logoutUser();
            }
            else if (result == ResultType.UNAUTHORIZED) {
                mContext.makeToast(getResources().getString(R.string.toast_unauthorized));
            }
            else if (result == ResultType.UNREACHABLE) {
                mContext.makeToast(getResources().getString(R.string.toast_server_unreachable));
            } else if (result == ResultType.EMAIL_EXISTS) {
                mContext.makeToast(getResources().getString(R.string.toast_email_exists));
            } else if (result == ResultType.USERNAME_EXISTS) {
                mContext.makeToast(getResources().getString(R.string.toast_username_exists));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check compares exact classes, so only these four fragments skip the screen report
        // here; their subclasses would still report.
        if (!(HomeFragment.class.equals((this.getClass()))) && !(ExploreFragment.class.equals(this.getClass())) &&
                !(CurrentProgramFragment.class.equals(this.getClass())) && !(ProfileFragment.class.equals(this.getClass()))) {
            AnalyticsManager.sendScreen(this);
        }
        // This must be set before updateActionBar, which does nothing while mContext is null. A
        // host that is not an OSActivity throws ClassCastException here.
        mContext = (OSActivity) getActivity();
        updateActionBar();
    }

    /**
     * Update the state of the action bar
     */
    public void updateActionBar() {
        if (mContext != null) {
            ActionBar actionBar = mContext.getSupportActionBar();
            mContext.setTitle(getTitle());
            // The title is always applied, but the back-arrow setting is left alone under
            // MainActivity or when there is no support action bar.
            if (actionBar != null && !(mContext instanceof MainActivity)) {
                actionBar.setDisplayHomeAsUpEnabled(shouldShowBackButton());
            }
        }
    }

    /**
     * Called when a back arrow is pushed in the activity
     */
    public void onBackPressed(OSActivity activity) {
        // The default closes the whole host activity rather than popping just this fragment.
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is registered after destruction so LeakCanary can report it if it is still
        // reachable later.
        RefWatcher refWatcher = OnesetApp.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
