/*
 * Shows the home content feed, chosen by a feed type and a sort type that start from shared
 * preferences and change when the adapter reports a new selection through onFeedChanged.
 * loadResults maps each feed and sort pair to one paged server request. It uses an offset of zero
 * for a reload and the current item count for the next page. onFeedChanged stores the new
 * selection, empties the list and refreshes, so the next load runs against the new feed.
 */
package co.lormelin.android.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.common.AnalyticsManager;
import co.lormelin.android.enums.FeedType;
import co.lormelin.android.enums.SortType;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.adapter.HomeContentListAdapter;
import co.lormelin.android.ui.fragment.contentlist.ContentListFragment;
import co.lormelin.android.ui.view.PreDrawLinearLayoutManager;
import co.lormelin.android.ui.view.QuickReturnRecyclerView;

import java.util.ArrayList;

public class HomeFragment extends ContentListFragment
                          implements HomeContentListAdapter.FeedChangedListener {
    private final String TAG = "HomeFragment";

    // Have to know where we are
    private SharedPreferences mPrefs;

    // Have to know which view is active
    private FeedType mFeedType;
    /**
     * mFeedType and mSortType pick the request in loadResults; mCommunity is needed only for the
     * COMMUNITY feed.
     */
    private SortType mSortType;

    // Have to know if a particular community is active
    private Community mCommunity;

    public HomeFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        mLayoutManager = new PreDrawLinearLayoutManager(getActivity());
        mAdapter = new HomeContentListAdapter(this, this);

        mRecyclerView = (QuickReturnRecyclerView) view.findViewById(R.id.video_list);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager((RecyclerView.LayoutManager) mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(mScrollListenerController);
        addOnScrollListener(mScrollListener);
        mAdapter.setRecyclerView(mRecyclerView);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                getResources().getDimensionPixelOffset(R.dimen.refresh_offset));

        // Both values are read before the first refresh; loadResults switches on mFeedType, which
        // would throw if it were still null.
        mFeedType = FeedType.fromPreference(mPrefs);
        mSortType = SortType.fromPreference(mPrefs);

        onRefresh();

        return view;
    }

    @Override
    public void loadResults(boolean reload) {
        int skip;
        if (reload) {
            skip = 0;
        } else {
            // Paging continues from the items already shown: with 20 content items loaded, the
            // next request asks the server to skip 20.
            skip = mAdapter.getContentItemCount();
        }
        // HOT sorting picks the popular or hot request for each feed, and any other sort picks the
        // newest; a reload goes to mContentCallback and a next page to mContentPageCallback.
        switch (mFeedType) {
            case MY_COMMUNITIES:
                if (mSortType == SortType.HOT) {
                    CommunityCalls.getPopularFeed(skip, reload ? mContentCallback : mContentPageCallback, null);
                } else {
                    CommunityCalls.getNewFeed(skip, reload ? mContentCallback : mContentPageCallback, null);
                }
                break;
            case FOLLOWING:
                if (mSortType == SortType.HOT) {
                    ContentCalls.getPopularFeed(skip, reload ? mContentCallback : mContentPageCallback, null);
                } else {
                    ContentCalls.getFeed(skip, reload ? mContentCallback : mContentPageCallback, null);
                }
                break;
            case ALL_COMMUNITIES:
                if (mSortType == SortType.HOT) {
                    ContentCalls.getHotMedia(skip, reload ? mContentCallback : mContentPageCallback, null);
                } else {
                    ContentCalls.getNewMedia(skip, reload ? mContentCallback : mContentPageCallback, null);
                }
                break;
            case COMMUNITY:
                if (mSortType == SortType.HOT) {
                    // Uses mCommunity, so the COMMUNITY feed needs a community set through
                    // onFeedChanged first.
                    CommunityCalls.getPopularMediaOfCommunity(mCommunity.id, skip,
                            reload ? mContentCallback : mContentPageCallback, null);
                } else {
                    CommunityCalls.getNewMediaOfCommunity(mCommunity.id, skip,
                            reload ? mContentCallback : mContentPageCallback, null);
                }
                break;
        }
        // Analytics records only reloads, so scrolling to further pages does not log repeated feed
        // views.
        if (reload) {
            AnalyticsManager.sendEvent(AnalyticsManager.Category.HOME_FEED,
                    mFeedType.toString(), mSortType.toString());
        }
    }

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public boolean shouldShowSwitcher() {
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {}

    /**
     * Returning false leaves menu item handling to the host activity or other fragments.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onFeedChanged(FeedType feedType, SortType sortType, Community community) {
        // The comparison is by reference, so a different Community object for the same community
        // still counts as a change. Only the sort type is written back to preferences here.
        if (feedType != mFeedType || sortType != mSortType || community != mCommunity) {
            SortType.toPreference(mPrefs, sortType);
            mFeedType = feedType;
            mSortType = sortType;
            mCommunity = community;
            // Covers a feed change that arrives before onCreateView has created the adapter.
            if (mAdapter == null) {
                mAdapter = new HomeContentListAdapter(this, this);
            }
            Handler handler = mContext.getWindow().getDecorView().getHandler();
            // With an attached window, the list clear is posted to the UI thread queue and so runs
            // after onRefresh has been called. Without a handler, the clear and the refresh happen
            // at once, in that order.
            if (handler != null) {
                handler.post(() -> {
                    mAdapter.setItems(new ArrayList<>());
                });
                onRefresh();
            } else {
                mAdapter.setItems(new ArrayList<>());
                onRefresh();
            }
        }
    }
}
