/*
 * Shows a community's posts in a two-column staggered grid, built on ContentListFragment's
 * inherited list, scroll, refresh and callback fields. loadResults refetches the community on
 * reload. It then requests either its newest or its popular media, but only when the community is
 * not private or communityUser is set. The options menu offers invite, edit and member listing.
 * Invite shows only when communityUser is set, and edit only with moderator rights. When a
 * launched screen returns RESULT_OK, the list is replaced from the shared ContentData holder.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.common.Communities;
import co.lormelin.android.common.ContentData;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.common.UnitUtils;
import co.lormelin.android.enums.SortType;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.adapter.CommunityAdapter;
import co.lormelin.android.ui.fragment.contentlist.ContentListFragment;
import co.lormelin.android.ui.fragment.launcher.CommunityInviteFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.CommunityMemberListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.PostCommunityFragment_Launcher;
import co.lormelin.android.ui.view.OSStaggeredGridLayoutManager;
import co.lormelin.android.ui.view.QuickReturnRecyclerView;

public class CommunityFragment extends ContentListFragment {

    private final String TAG = CommunityFragment.class.getSimpleName();

    @FragmentArg
    public Community mCommunity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        FragmentArgsHelper.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video, container, false);

        mRecyclerView = (QuickReturnRecyclerView) root.findViewById(R.id.video_list);
        int padding = UnitUtils.dpToPx(mContext, 4);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        mLayoutManager = new OSStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mAdapter = new CommunityAdapter(this, mCommunity, this);
        mAdapter.getItemCount();
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager((RecyclerView.LayoutManager) mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The RecyclerView itself gets the single mScrollListenerController. The two listeners
        // below are registered through the inherited addOnScrollListener, not on the RecyclerView
        // directly.
        mRecyclerView.setOnScrollListener(mScrollListenerController);
        addOnScrollListener(mScrollListener);
        addOnScrollListener(((QuickReturnRecyclerView) mRecyclerView).getQuickReturnScrollListener());
        mAdapter.setRecyclerView(mRecyclerView);

        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));

        // Starts the first load as soon as the view exists.
        onRefresh();
        return root;
    }

    @Override
    public boolean shouldShowSwitcher() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.community, menu);

        // view_members is not toggled here, so its visibility is whatever the menu resource
        // declares.
        menu.findItem(R.id.invite).setVisible(mCommunity.communityUser != null);
        menu.findItem(R.id.edit).setVisible(Communities.hasModRights(mCommunity));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true. Anything else is passed to the superclass.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.invite:
                CommunityInviteFragment_Launcher.launch(mContext, mCommunity);
                break;
            case R.id.edit:
                PostCommunityFragment_Launcher.launch(mContext, mCommunity);
                break;
            case R.id.view_members:
                CommunityMemberListFragment_Launcher.launch(mContext, mCommunity, false);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void loadResults(boolean reload) {
        // On reload the community itself is refetched as well. That request and the media request
        // below run independently, so the media request uses the community held before the
        // response arrives.
        if(reload) {
            CommunityCalls.getCommunity(
                    mCommunity.id,
                    community -> {
                        // The type is checked on the community held before replacement. If that
                        // one is private, the refresh indicator is stopped here.
                        if(mCommunity.communityTypeId.equals("Private")) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        // The fresh community replaces the field and is passed to the adapter.
                        mCommunity = community;
                        ((CommunityAdapter) mAdapter).setCommunity(mCommunity);
                    },
                    null
            );
        }

        // Media is requested for any non-private community, or for a private one when
        // communityUser is set. A private community without communityUser gets no media request at
        // all.
        if(!mCommunity.communityTypeId.equals("Private") || mCommunity.communityUser != null) {
            // A reload starts at 0 and uses mContentCallback. Paging skips the posts already shown
            // (not the header or footer rows) and uses mContentPageCallback.
            int skip = reload ? 0 : mAdapter.getContentItemCount();

            // SortType.NEW selects the newest media. Every other sort type falls back to popular.
            if (mSortType == SortType.NEW) {
                CommunityCalls.getNewMediaOfCommunity(
                        mCommunity.id,
                        skip,
                        reload ? mContentCallback : mContentPageCallback,
                        null
                );
            } else {
                CommunityCalls.getPopularMediaOfCommunity(
                        mCommunity.id,
                        skip,
                        reload ? mContentCallback : mContentPageCallback,
                        null
                );
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            // ContentData is a shared singleton holder. Its data replaces the list and is then
            // cleared so a later result cannot reuse it.
            mAdapter.setItems(ContentData.getInstance().getData());
            ContentData.getInstance().clearData();
        }
    }
}
