/*
 * Base for the video content lists. It builds the recycler view, swipe-to-refresh and adapter, and
 * triggers a first load from onCreateView. Subclasses supply loadResults and decide whether a
 * popular/rising switcher row appears. Reloads go through mContentCallback, which replaces the
 * items, and pages go through mContentPageCallback, which appends them. mHasMadePageCall blocks a
 * second page request until one succeeds. The scroll listener picks which visible video plays and
 * starts paging near the end. onActivityResult merges comments or an edited item from other
 * screens by index, and onClick switches sort order and reloads.
 */
package co.lormelin.android.ui.fragment.contentlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.enums.SortType;
import co.lormelin.android.enums.SwitcherState;
import co.lormelin.android.interfaces.OSLayoutManager;
import co.lormelin.android.interfaces.SwitcherAdapter;
import co.lormelin.android.model.Comment;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.ContentListAdapter;
import co.lormelin.android.ui.adapter.SwitcherContentListAdapter;
import co.lormelin.android.ui.adapter.viewholder.ContentViewHolder;
import co.lormelin.android.ui.fragment.OSListFragment;
import co.lormelin.android.ui.view.MediaView;
import co.lormelin.android.ui.view.PreDrawLinearLayoutManager;
import co.lormelin.android.ui.view.QuickReturnRecyclerView;

import java.util.ArrayList;

public abstract class ContentListFragment extends OSListFragment implements
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
  private static final boolean DEBUG = false;
  private final String TAG = "VideoFragment";
  protected SwipeRefreshLayout mSwipeRefreshLayout;
  protected OSLayoutManager mLayoutManager;
  protected ContentListAdapter mAdapter;
  /**
   * Set when a page request is sent from onScrollStateChanged, and cleared when either callback
   * stores results; an empty page leaves it set.
   */
  protected boolean mHasMadePageCall;
  /**
   * Defaults to HOT. A subclass may change it before super.onCreate, and getAdapter reads it to
   * pick the switcher's starting side.
   */
  protected SortType mSortType = SortType.HOT;
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }
  public abstract boolean shouldShowSwitcher();
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // getLayoutRes and getAdapter are the override points. The layout must contain video_list as a
    // QuickReturnRecyclerView, since it is cast below, and a swipe_refresh view.
    View view = inflater.inflate(getLayoutRes(), container, false);
    mRecyclerView = view.findViewById(R.id.video_list);
    mLayoutManager = new PreDrawLinearLayoutManager(getActivity());
    mAdapter = getAdapter();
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
    // Runs loadResults(true) every time the view is created.
    onRefresh();
    return view;
  }
  protected ContentListAdapter getAdapter() {
    ContentListAdapter adapter;
    if (shouldShowSwitcher()) {
      SwitcherContentListAdapter switcherAdapter = new SwitcherContentListAdapter(this);
      adapter = switcherAdapter;
      switcherAdapter.setSwitcherClickListener(this);
      // The left side stands for HOT and the right for NEW, matching the two cases in onClick.
      switcherAdapter.setState(mSortType == SortType.HOT? SwitcherState.LEFT : SwitcherState.RIGHT);
      switcherAdapter.setSwitcherIcons(R.drawable.ic_hot, R.drawable.ic_up);
      switcherAdapter.setSwitcherTitles(R.string.popular, R.string.rising);
    }
    else {
      adapter = new ContentListAdapter(this);
    }
    return adapter;
  }
  protected int getLayoutRes() {
    return R.layout.fragment_video;
  }
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Content commentContent;
    switch (requestCode) {
      // Request 4 returns new comments for the item at INDEX (default 0). They are appended, the
      // list is trimmed from the front to five, and the total rises by the number returned; for
      // example, 3 kept plus 4 new gives 7, the two oldest go, and the total rises by 4.
      case 4:
        if (resultCode == Activity.RESULT_OK) {
          if (data.hasExtra("co.lormelin.android.COMMENTS")) {
            ArrayList<Comment> comments = data.getParcelableArrayListExtra("co.lormelin.android.COMMENTS");
            int index = data.getIntExtra("co.lormelin.android.INDEX", 0);
            commentContent = mAdapter.getItem(index);
            commentContent.comments.addAll(comments);
            // Only the latest five comments are kept on the item
            while (commentContent.comments.size() > 5) {
              commentContent.comments.remove(0);
            }
            commentContent.totalComments += comments.size();
            mAdapter.notifyContentItemChanged(index);
          }
        }
        break;
      // Request 6 returns a whole replacement Content, which is written at INDEX (default 0).
      case 6:
        if (resultCode == Activity.RESULT_OK) {
          if (data.hasExtra("co.lormelin.android.CONTENT")) {
            Content content = data.getParcelableExtra("co.lormelin.android.CONTENT");
            mAdapter.setItem(data.getIntExtra("co.lormelin.android.INDEX", 0), content);
          }
        }
        break;
    }
  }
  /**
   * Tapping the side already active does nothing. Otherwise the sort type changes, the list is
   * emptied, the switcher is moved if the adapter has one, and a reload fetches the new order.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.switcher_left:
        if (mSortType != SortType.HOT) {
          mSortType = SortType.HOT;
          mAdapter.setItems(new ArrayList<Content>());
          if (mAdapter instanceof SwitcherAdapter) {
            ((SwitcherAdapter) mAdapter).setState(SwitcherState.LEFT);
          }
          onRefresh();
        }
        break;
      case R.id.switcher_right:
        if (mSortType != SortType.NEW) {
          mSortType = SortType.NEW;
          mAdapter.setItems(new ArrayList<Content>());
          if (mAdapter instanceof SwitcherAdapter) {
            ((SwitcherAdapter) mAdapter).setState(SwitcherState.RIGHT);
          }
          onRefresh();
        }
        break;
    }
  }
  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.content, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }
  /**
   * Autoplay only runs for layout managers other than StaggeredGridLayoutManager, and only once
   * the first visible position is past the header rows. If there is no next content item, or its
   * view is not laid out, the first item's video plays.
   */
  protected RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
      if (!(mLayoutManager instanceof StaggeredGridLayoutManager)) {
        int firstIndex = mLayoutManager.findFirstVisibleItemPosition();
        if (firstIndex >= mAdapter.getHeaderItemCount()) {
          final ContentViewHolder firstHolder = new ContentViewHolder(mAdapter,
              mLayoutManager.findViewByPosition(firstIndex));
          if (firstIndex + 1 < mAdapter.getItemCount() - mAdapter.getFooterItemCount()) {
            View secondView = mLayoutManager.findViewByPosition(firstIndex + 1);
            if (secondView == null) {
              MediaView.playVideoView(firstHolder.mVideo);
            }
            else {
              final ContentViewHolder secondHolder = new ContentViewHolder(mAdapter, secondView);
              int[] scrollViewPosition = new int[2];
              int[] firstPosition = new int[2];
              int[] secondPosition = new int[2];
              recyclerView.getLocationOnScreen(scrollViewPosition);
              firstHolder.mVideo.getLocationOnScreen(firstPosition);
              secondHolder.mVideo.getLocationOnScreen(secondPosition);
              int scrollViewTop = scrollViewPosition[1];
              int scrollViewBottom = scrollViewPosition[1] + recyclerView.getHeight();
              int firstViewBottom = firstPosition[1] + firstHolder.mVideo.getHeight();
              int secondViewTop = secondPosition[1];
              // firstBound is how much of the first video sits below the list's top, and
              // secondBound is how much of the second shows above the list's bottom. With
              // firstBound 400, a secondBound of 101 (404 > 400) plays the second video, while 100
              // keeps the first.
              int firstBound = firstViewBottom - scrollViewTop;
              int secondBound = scrollViewBottom - secondViewTop;
              // The second video takes over once more than a quarter of the first one's visible height shows of it
              if (secondBound * 4 > firstBound) {
                MediaView.playVideoView(secondHolder.mVideo);
              }
              else {
                MediaView.playVideoView(firstHolder.mVideo);
              }
            }
          }
          else {
            MediaView.playVideoView(firstHolder.mVideo);
          }
        }
      }
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
        // Settling at the very top reloads the list
        View v = mLayoutManager.getChildAt(0);
        // A missing child counts as top 0, so an empty list also reloads.
        int top = (v == null) ? 0 : v.getTop();
        if (top == 0) {
          onRefresh();
        }
      }
      else if (newState == RecyclerView.SCROLL_STATE_DRAGGING &&
          !mHasMadePageCall && mAdapter.getItemCount() > 4 &&
          mLayoutManager.findFirstVisibleItemPosition() >= (mAdapter.getItemCount() - 5)) {
        // Paging fires on a drag once more than four items exist and the first visible position is
        // within the last five, for example position 15 of 20; the flag stops repeat calls.
        loadResults(false);
        mHasMadePageCall = true;
      }
    }
  };
  @Override public String getTitle() {
    return getString(R.string.app_name);
  }
  @Override public boolean shouldShowBackButton() { return true; }
  @Override public void onRefresh() {
    loadResults(true);
  }
  public abstract void loadResults(boolean reload);
  /**
   * A reload result replaces all items, reopens paging and stops the refresh spinner if the view
   * has been created.
   */
  protected SuccessCallback<ArrayList<Content>> mContentCallback = response -> {
    mAdapter.setItems(response);
    mHasMadePageCall = false;
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setRefreshing(false);
    }
  };
  /**
   * An empty page only logs and leaves mHasMadePageCall true, so no further page call is made
   * until a reload resets it.
   */
  protected SuccessCallback<ArrayList<Content>> mContentPageCallback = response -> {
    if (response.size() == 0) {
      Log.v(TAG, "No more content to pull");
    }
    else {
      mAdapter.addItems(response);
      mHasMadePageCall = false;
    }
  };
}
