/*
 * Lists content found for the injected hashtag query, with no switcher. A reload starts from
 * offset zero and goes to mContentCallback; later pages skip every item already in the adapter and
 * go to mContentPageCallback.
 */
package co.lormelin.android.ui.fragment.contentlist;

import android.os.Bundle;

import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.common.FragmentArgsHelper;

public class HashtagContentListFragment extends ContentListFragment {
  @FragmentArg public String mQuery;
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentArgsHelper.inject(this);
  }
  @Override public void loadResults(boolean reload) {
    int skip = reload? 0 : mAdapter.getItemCount();
    ContentCalls.searchContentsByHashtag(mQuery, skip,
        reload? mContentCallback : mContentPageCallback, null);
  }
  @Override public boolean shouldShowSwitcher() { return false; }
}
