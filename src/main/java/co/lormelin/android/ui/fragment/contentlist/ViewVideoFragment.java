/*
 * Shows a single content item fetched by the injected id, with no switcher. The mShortId flag
 * chooses between the short-id lookup, whose one result is wrapped in a one-item list, and the
 * regular lookup, whose list result is used as returned.
 */
package co.lormelin.android.ui.fragment.contentlist;

import android.os.Bundle;

import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.model.Content;

import java.util.ArrayList;

public class ViewVideoFragment extends ContentListFragment {
  @FragmentArg public String mContentId;
  @FragmentArg public boolean mShortId;
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentArgsHelper.inject(this);
  }
  /**
   * Reload and page requests run the same fetch, and both replace the items. The refresh spinner
   * is stopped here directly, and mHasMadePageCall is never cleared.
   */
  @Override public void loadResults(boolean reload) {
    if (mShortId) {
      ContentCalls.getContentByShortId(mContentId, response -> {
        mSwipeRefreshLayout.setRefreshing(false);
        ArrayList<Content> single = new ArrayList<>();
        single.add(response);
        mAdapter.setItems(single);
      }, null);
    }
    else {
      ContentCalls.getContent(mContentId, response -> {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setItems(response);
      }, null);
    }
  }
  @Override public boolean shouldShowSwitcher() { return false; }
}
