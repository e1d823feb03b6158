/*
 * Shows the server's notifications in a pull-to-refresh list. onCreateView builds the RecyclerView
 * with a linear layout and an adapter, registers this fragment as the swipe listener, and calls
 * onRefresh once so the first load starts at creation. Each refresh asks NotificationCalls for
 * notifications. The success callback stops the spinner, replaces the adapter's items and records
 * the pull time in preferences, while the failure callback only stops the spinner.
 */
package co.lormelin.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.LaunchableFragment;
import co.lormelin.android.api.NotificationCalls;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.ui.adapter.NotificationListAdapter;

/**
 * Fragment to display list of notifications from the server
 */
@LaunchableFragment
public class NotificationsFragment extends OSListFragment implements SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = "NotificationsFragment";

    private NotificationListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new NotificationListAdapter(mContext);
        // mRecyclerView and mScrollListenerController are not declared here, so they come from
        // OSListFragment.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.notification_list);
        // False because the item count and row heights change each time a refresh replaces the
        // items.
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(mScrollListenerController);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        // The swipe layout must already be assigned at this point, because both callbacks in
        // onRefresh use it.
        onRefresh();
        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_notifications);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public void onRefresh() {
        NotificationCalls.getNotifications(response -> {
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setItems(response);
            // Only a successful pull records the current wall-clock millis, so a failed pull
            // leaves the stored value unchanged.
            OSPreferences.setLong(OSPreference.LAST_NOTIFICATION_PULL, System.currentTimeMillis());
        }, response -> {
            mSwipeRefreshLayout.setRefreshing(false);
            return false;
        });
    }
}
