/*
 * Shows a paged, pull-to-refresh list of communities, either the top communities or the user's
 * own, chosen by the injected mAll argument. onCreate reads the saved expanded or compact layout
 * choice, and onCreateView binds the views, builds the adapter and scroll pager, and starts the
 * first load through onRefresh. loadData(true) clears the list and fetches from offset 0, while
 * loadData(false) fetches from the current item count and appends. Both success and failure stop
 * the spinner and tell the pager that loading finished. The menu toggles the layout, saves it to
 * preferences and rebuilds itself to show the new icon.
 */
package co.lormelin.android.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.annotations.api.LaunchableFragment;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.api.FailCallback;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.PagerListener;
import co.lormelin.android.ui.adapter.CommunityListAdapter;
import co.lormelin.android.ui.fragment.launcher.PostCommunityFragment_Launcher;

import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;

import retrofit2.Response;

@LaunchableFragment
public class CommunityListFragment extends OSFragment implements SwipeRefreshLayout.OnRefreshListener, PagerListener.PagerUpdateListener
{
    private final String TAG = "CommunityListFragment";

    /**
     * True fetches top communities and false fetches the user's own; the initializer holds until
     * FragmentArgsHelper.inject in onCreate overwrites it from the arguments.
     */
    @FragmentArg public boolean mAll = true;
    /**
     * These three fields are filled by ButterKnife.bind in onCreateView and cleared by the
     * generated binder's unbind.
     */
    @Bind(R.id.swipe_refresh)   protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.community_list)  protected RecyclerView mRecyclerView;
    @Bind(R.id.new_community)   protected FloatingActionButton mNewCommunity;

    private SharedPreferences mPrefs;
    private CommunityListAdapter mAdapter;
    private PagerListener mPagerListener;
    /**
     * Mirrors the "communities_expanded" preference and drives both the adapter layout and the
     * menu item's icon and title.
     */
    private boolean mExpanded = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The injected mAll must be in place before onCreateView calls onRefresh, which reads it.
        FragmentArgsHelper.inject(this);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // On first run, with nothing saved, the list starts expanded.
        mExpanded = mPrefs.getBoolean("communities_expanded", true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_communities, null);

        // Fills the @Bind fields, so it has to come before the listener and adapter setup below.
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));

        mAdapter = new CommunityListAdapter(mContext);
        // The saved layout is applied before any items arrive, so the first page is drawn in that
        // layout.
        mAdapter.setExpanded(mExpanded);

        // The pager is given this fragment as the listener whose onShouldLoadData requests the
        // next page.
        mPagerListener = new PagerListener(this);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(mContext);
        // Looks up the same id the bound field already holds.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.community_list);
        mRecyclerView.setLayoutManager(categoryLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // Scrolling near the end goes through mPagerListener, which leads to loadData(false).
        mRecyclerView.addOnScrollListener(mPagerListener);

        // The floating button is tied to the list's scrolling, and a tap opens the post-community
        // screen with no arguments.
        mNewCommunity.attachToRecyclerView(mRecyclerView);
        mNewCommunity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PostCommunityFragment_Launcher.launch(mContext, null);
            }
        });

        // Every time the view is created, the list reloads from offset 0.
        onRefresh();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.communities, menu);

        // The item shows the layout a tap would switch to: in expanded mode it offers the compact
        // list icon and title, and the reverse in compact mode.
        if(mExpanded)
        {
            menu.findItem(R.id.menu_list_type).setIcon(R.drawable.ic_list);
            menu.findItem(R.id.menu_list_type).setTitle(R.string.menu_compact);
        }
        else
        {
            menu.findItem(R.id.menu_list_type).setIcon(R.drawable.ic_stack);
            menu.findItem(R.id.menu_list_type).setTitle(R.string.menu_expanded);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.menu_list_type:
                // Flips the mode and saves it, so onCreate restores the same choice next time.
                if(mExpanded)
                {
                    mExpanded = false;
                    mPrefs.edit().putBoolean("communities_expanded", false).apply();
                }
                else
                {
                    mExpanded = true;
                    mPrefs.edit().putBoolean("communities_expanded", true).apply();
                }

                mAdapter.setExpanded(mExpanded);
                // Makes the menu be built again, so onCreateOptionsMenu swaps the icon and title
                // to match the new mode.
                mContext.invalidateOptionsMenu();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.title_communities);
    }

    @Override
    public boolean shouldShowBackButton()
    {
        return true;
    }

    /**
     * reload true replaces the list starting at offset 0, while false appends the page that begins
     * after the items already shown.
     */
    private void loadData(boolean reload)
    {
        // A failed page stops the spinner and lets scrolling ask again; the default toast shows.
        FailCallback failCallback = new FailCallback()
        {
            @Override
            public boolean onFailure(Response response)
            {
                mSwipeRefreshLayout.setRefreshing(false);
                mPagerListener.setFinishedLoading();
                return false;
            }
        };

        if(reload)
        {
            // The old items are cleared before the request, so the list is empty while the first
            // page loads.
            mAdapter.clear();
            SuccessCallback<ArrayList<Community>> successCallback = new SuccessCallback<ArrayList<Community>>()
            {
                @Override
                public void onSuccess(ArrayList<Community> response)
                {
                    // Replaces the adapter's contents instead of appending, because this is the
                    // first page.
                    mAdapter.setItems(response);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mPagerListener.setFinishedLoading();
                }
            };

            if(mAll)
            {
                CommunityCalls.getTopCommunities(0, successCallback, failCallback);
            }
            else
            {
                CommunityCalls.getMyCommunities(0, successCallback, failCallback);
            }
        }
        else
        {
            SuccessCallback<ArrayList<Community>> successCallback = new SuccessCallback<ArrayList<Community>>()
            {
                @Override
                public void onSuccess(ArrayList<Community> response)
                {
                    mAdapter.addItems(response);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mPagerListener.setFinishedLoading();
                }
            };

            if(mAll)
            {
                // The offset is the number of items already shown; with 20 listed, this asks for
                // items from 20 onward.
                CommunityCalls.getTopCommunities(mAdapter.getItemCount(), successCallback, failCallback);
            }
            else
            {
                CommunityCalls.getMyCommunities(mAdapter.getItemCount(), successCallback, failCallback);
            }
        }
    }

    @Override
    public void onRefresh()
    {
        // A pull-to-refresh and the initial load both come here and restart from the first page.
        loadData(true);
    }

    @Override
    public void onShouldLoadData()
    {
        // The pager calls this when scrolling wants more, and it appends the next page.
        loadData(false);
    }
}
