/*
 * Lists community feed posts with a popular/new switcher. onCreate turns the injected mSortPopular
 * flag into a sort type. loadResults then sends each reload or page request to the popular or the
 * new feed call.
 */
package co.lormelin.android.ui.fragment.contentlist;

import android.os.Bundle;

import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.enums.SortType;

public class CommunitiesContentListFragment extends ContentListFragment {
  @FragmentArg public boolean mSortPopular;
  @Override public void onCreate(Bundle savedInstanceState) {
    FragmentArgsHelper.inject(this);
    // Set before super.onCreate, so that mSortType is in place when the base class later picks the
    // switcher's starting side in getAdapter.
    mSortType = mSortPopular? SortType.HOT : SortType.NEW;
    super.onCreate(savedInstanceState);
  }
  @Override public void loadResults(boolean reload) {
    // Unlike the fragments without a switcher, the page offset comes from getContentItemCount
    // rather than getItemCount.
    int skip = reload? 0 : mAdapter.getContentItemCount();
    if (mSortType == SortType.HOT) {
      CommunityCalls.getPopularFeed(skip, reload? mContentCallback : mContentPageCallback, null);
    }
    else {
      CommunityCalls.getNewFeed(skip, reload? mContentCallback : mContentPageCallback, null);
    }
  }
  @Override public boolean shouldShowSwitcher() { return true; }
}
