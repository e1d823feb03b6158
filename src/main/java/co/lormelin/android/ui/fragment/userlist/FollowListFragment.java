/*
 * Shows either the followers of one user or the accounts that user follows. The injected
 * mIsFollowers flag picks the request, the adapter mode and the title. The arguments are injected
 * in onCreate, which Android runs before onCreateView. UserListFragment's onCreateView then builds
 * the adapter and starts the first load, and both read these fields.
 */
package co.lormelin.android.ui.fragment.userlist;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.model.Follow;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.FollowListAdapter;
import co.lormelin.android.ui.adapter.OSAdapter;

public class FollowListFragment extends UserListFragment {
    /**
     * The user whose follow lists are loaded. mUser.id is read on every load, so it must be
     * injected before the view is created.
     */
    @FragmentArg public User mUser;
    /**
     * True loads getFollowers and false loads getFollowing. The same flag also picks the title.
     */
    @FragmentArg public boolean mIsFollowers;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @FragmentArg fields from the arguments. This must happen before onCreateView
        // calls createAdapter and loadData(0).
        FragmentArgsHelper.inject(this);
        // The title was set on attach, before mIsFollowers was known.
        updateActionBar();
    }

    @Override
    protected void loadData(int skip) {
        if (mIsFollowers) {
            UserCalls.getFollowers(mUser.id, skip, new SuccessCallback() {
                @Override
                public void onSuccess(Object response) {
                    ArrayList<Follow> followers = (ArrayList<Follow>) response;
                    mSwipeRefreshLayout.setRefreshing(false);
                    mPagerListener.setFinishedLoading();
                    // The response holds Follow records, so the adapter is cast to
                    // FollowListAdapter, the type createAdapter returns here. A skip of 0 replaces
                    // the rows and any other skip appends.
                    if (skip == 0) ((FollowListAdapter)mAdapter).setItems(followers);
                    else ((FollowListAdapter)mAdapter).addItems(followers);
                }
            }, null);
        }
        else {
            UserCalls.getFollowing(mUser.id, skip, new SuccessCallback() {
                @Override
                public void onSuccess(Object response) {
                    ArrayList<Follow> followeds = (ArrayList<Follow>) response;
                    mSwipeRefreshLayout.setRefreshing(false);
                    mPagerListener.setFinishedLoading();
                    if (skip == 0) ((FollowListAdapter)mAdapter).setItems(followeds);
                    else ((FollowListAdapter)mAdapter).addItems(followeds);
                }
            }, null);
        }
    }

    @Override
    protected OSAdapter createAdapter() {
        // The flag is read only once, here. If mIsFollowers changed later, the adapter would not
        // be rebuilt.
        return new FollowListAdapter(mContext, mIsFollowers);
    }

    @Override
    public String getTitle() {
        return getString(mIsFollowers ? R.string.title_followers : R.string.title_following);
    }
}
