/*
 * Lists a community's members, or its pending join requests, on top of UserListFragment, and a
 * menu item switches between the two. onCreate injects the community argument, sets the title and
 * fetches a fresh copy of the community, then rebuilds the menu. The requests item shows only when
 * Communities.hasModRights approves that copy. The loadData override fetches members or requests
 * from the skip offset it is given, and the createAdapter override supplies a member adapter tied
 * to the community.
 */
package co.lormelin.android.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.common.Communities;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.adapter.CommunityMemberListAdapter;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.fragment.userlist.UserListFragment;

public class CommunityMemberListFragment extends UserListFragment
{
    private final String TAG = "CommunityMemberListFragment";

    /**
     * Starts as the passed-in community and is replaced by the fetched copy once getCommunity
     * succeeds.
     */
    @FragmentArg public Community mCommunity;
    @FragmentArg public boolean mShowRequests = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The mCommunity.id and mShowRequests read below need the injected arguments to be in
        // place first.
        FragmentArgsHelper.inject(this);
        setHasOptionsMenu(true);

        mContext.setTitle(getTitle());

        // The failure callback is null, so on a failed fetch the passed-in community stays and the
        // menu is not rebuilt.
        CommunityCalls.getCommunity(mCommunity.id, new SuccessCallback<Community>()
        {
            @Override
            public void onSuccess(Community response)
            {
                mCommunity = response;
                // Rebuilds the menu so the visibility of the requests item reflects the freshly
                // fetched community's rights.
                mContext.invalidateOptionsMenu();
            }
        }, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.community_members, menu);

        menu.findItem(R.id.requests).setVisible(Communities.hasModRights(mCommunity));
        // The title names the list a tap would switch to: members while requests are showing,
        // requests otherwise.
        menu.findItem(R.id.requests).setTitle( mShowRequests ? R.string.menu_members : R.string.menu_requests);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.requests:
                // Switches lists, updates the menu and title, and reloads from skip 0 so the new
                // list replaces the old one.
                mShowRequests = !mShowRequests;
                mContext.invalidateOptionsMenu();
                mContext.setTitle(getTitle());
                loadData(0);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle()
    {
        return getString(mShowRequests ? R.string.title_requests : R.string.title_members);
    }

    @Override
    protected void loadData(final int skip)
    {
        if(mShowRequests)
        {
            CommunityCalls.getRequestsOfCommunity(mCommunity.id, skip, response ->
            {
                // skip 0 replaces the list, and any other skip appends to it; for example, skip 20
                // adds the next page after 20 shown entries.
                if(skip == 0)
                {
                    ((CommunityMemberListAdapter) mAdapter).setItems(response);
                }
                else
                {
                    ((CommunityMemberListAdapter) mAdapter).addItems(response);
                }

                // Only a successful fetch stops the spinner and the pager here, because the
                // failure callback passed is null.
                mSwipeRefreshLayout.setRefreshing(false);
                mPagerListener.setFinishedLoading();
            }, null);
        }
        else
        {
            CommunityCalls.getUsersOfCommunity(mCommunity.id, skip, response ->
            {
                if(skip == 0)
                {
                    ((CommunityMemberListAdapter) mAdapter).setItems(response);
                }
                else
                {
                    ((CommunityMemberListAdapter) mAdapter).addItems(response);
                }

                mSwipeRefreshLayout.setRefreshing(false);
                mPagerListener.setFinishedLoading();
            }, null);
        }
    }

    @Override
    protected OSAdapter createAdapter()
    {
        // The adapter receives mCommunity as it stands when this runs.
        return new CommunityMemberListAdapter(mContext, mCommunity);
    }
}
