package co.lormelin.android.common;

import android.view.View;

import co.lormelin.android.R;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.fragment.launcher.ProfileFragment_Launcher;

/**
 * Opens the profile of the user given to setUser when a root, avatar, username or name view is
 * tapped. Subclasses handle their other views and call super for these.
 */
public class OSClickListener implements View.OnClickListener, View.OnLongClickListener {
    protected OSActivity mContext;
    protected User mUser;

    public OSClickListener(OSActivity context) {
        mContext = context;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
            case R.id.avatar:
            case R.id.username:
            case R.id.name:
                // Without a user there is no profile to open.
                if (mUser != null) {
                    ProfileFragment_Launcher.launch(mContext, mUser);
                }
                break;
        }
    }

    /**
     * Not consumed here, so the click still follows.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
