package co.lormelin.android.ui.fragment.contentlist;

import android.os.Bundle;

import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.model.Content;

public class StackContentListFragment extends ContentListFragment {
  @FragmentArg public Content mStack;
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentArgsHelper.inject(this);
  }
  @Override public void loadResults(boolean reload) {
    // No skip is sent, so a page request asks for the same stack content as a reload. Only the
    // receiving callback differs.
    ContentCalls.getStackContent(mStack.id, reload? mContentCallback : mContentPageCallback, null);
  }
  @Override public boolean shouldShowSwitcher() { return false; }
}
