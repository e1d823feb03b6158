/*
 * Builds an explore screen whose list adapter is filled by two community requests, featured and
 * invited, that each refresh starts together. The fields mIsLoading and mFirstTaskCompleted act as
 * a two-step counter: the first of those responses only marks itself, and the second clears both
 * flags and hides the refresh spinner. A third request, for the user's own communities, is not
 * part of that counter; it can replace this screen with the welcome screen. onCreateView builds
 * the view and starts the first refresh once the refresh layout and adapter exist.
 */
package co.lormelin.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import co.lormelin.android.R;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.ui.activity.WelcomeActivity;
import co.lormelin.android.ui.adapter.ExploreAdapter;

import java.util.ArrayList;

public class ExploreFragment extends OSListFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = "ExploreFragment";
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ExploreAdapter mExploreAdapter;

    private boolean mIsLoading = false;
    /**
     * Set once exactly one of the two counted responses has come back in the current round.
     */
    private boolean mFirstTaskCompleted = false;

    public ExploreFragment() {}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        setHasOptionsMenu(true);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                getResources().getDimensionPixelOffset(R.dimen.refresh_offset));

        mExploreAdapter = new ExploreAdapter(mContext);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(mContext);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.community_list);
        mRecyclerView.setLayoutManager(categoryLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mExploreAdapter);

        // Must come after mSwipeRefreshLayout and mExploreAdapter are assigned, since onRefresh
        // and its callbacks use both.
        onRefresh();
        
        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public void onRefresh() {
        // A refresh starts when nothing is loading, or when one of the two counted responses has
        // already arrived; resetting mFirstTaskCompleted then starts the count again at zero.
        if (!mIsLoading || mFirstTaskCompleted) {
            mIsLoading = true;
            mFirstTaskCompleted = false;

            CommunityCalls.getFeaturedCommunities(0, response -> {
                mExploreAdapter.setTrendingCommunities(response);
                taskCompleted();
            }, null);

            // Show welcome activity if I'm not part of any communities and have not selected interests
            CommunityCalls.getMyCommunities(0, response -> {
                // An empty membership list combined with no stored interests sends the user to
                // WelcomeActivity, and mContext is finished after starting it.
                if (response.size() == 0 && !SessionManager.getInstance().hasSetInterests()) {
                    Intent welcomeIntent = new Intent(mContext, WelcomeActivity.class);
                    startActivity(welcomeIntent);
                    mContext.finish();
                }
            }, null);

            CommunityCalls.getInvitedCommunities(0, response -> {
                mExploreAdapter.setInvitedCommunities(response);
                taskCompleted();
            }, null);

            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Called once per counted response: the first call only sets mFirstTaskCompleted, and the
     * second resets both flags and stops the spinner, so featured then invited, or the reverse,
     * ends loading.
     */
    private void taskCompleted() {
        if (mFirstTaskCompleted) {
            mIsLoading = false;
            mFirstTaskCompleted = false;
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mFirstTaskCompleted = true;
        }
    }
}
