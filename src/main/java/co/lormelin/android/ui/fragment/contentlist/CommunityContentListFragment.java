/*
 * Shows one community's media, starting from a list handed over through the ContentData singleton
 * instead of a first network load. onCreateView seeds the adapter from that list and scrolls to
 * the injected position. loadResults appends later pages of the community's newest media. On back,
 * the current items go back into ContentData and RESULT_OK is set, so the data moves in both
 * directions through that shared store.
 */
package co.lormelin.android.ui.fragment.contentlist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.common.ContentData;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.ContentListAdapter;
import co.lormelin.android.ui.view.PreDrawLinearLayoutManager;
import co.lormelin.android.ui.view.QuickReturnRecyclerView;

public class CommunityContentListFragment extends ContentListFragment {
  @FragmentArg public Community mCommunity;
  @FragmentArg public int mPosition;
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentArgsHelper.inject(this);
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Repeats the base class view setup, but never calls onRefresh. The initial items come only
    // from ContentData.
    View view = inflater.inflate(R.layout.fragment_video, container, false);
    mRecyclerView = view.findViewById(R.id.video_list);
    mLayoutManager = new PreDrawLinearLayoutManager(getActivity());
    mAdapter = new ContentListAdapter(this);
    mAdapter.setCommunity(mCommunity);
    mRecyclerView.setHasFixedSize(false);
    mRecyclerView.setLayoutManager((RecyclerView.LayoutManager) mLayoutManager);
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.setOnScrollListener(mScrollListenerController);
    addOnScrollListener(mScrollListener);
    addOnScrollListener(((QuickReturnRecyclerView) mRecyclerView).getQuickReturnScrollListener());
    mAdapter.setRecyclerView(mRecyclerView);
    mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
    // Items are read, the list is scrolled to mPosition, and then the shared store is emptied;
    // onBackPressed fills it again with the current items.
    mAdapter.setItems(ContentData.getInstance().getData());
    mLayoutManager.scrollToPosition(mPosition);
    ContentData.getInstance().clearData();
    return view;
  }
  @Override public void loadResults(boolean reload) {
    // Here the offset counts every adapter item via getItemCount.
    int skip = reload? 0 : mAdapter.getItemCount();
    CommunityCalls.getNewMediaOfCommunity(mCommunity.id, skip,
        reload? mContentCallback : mContentPageCallback, null);
  }
  @Override public boolean shouldShowSwitcher() { return false; }
  /**
   * Puts the possibly grown list back into ContentData and sets RESULT_OK through mContext before
   * the base back handling runs, so the opening screen can read the updated items.
   */
  @Override public void onBackPressed(OSActivity activity) {
    ContentData.getInstance().setData(mAdapter.getItems());
    mContext.setResult(Activity.RESULT_OK);
    super.onBackPressed(activity);
  }
}
