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
    // The stack's videos come whole, with no skip, so only a reload asks for them; a page request
    // has nothing more to add.
    if (reload) ContentCalls.getStackContent(mStack.id, mContentCallback, null);
  }
  @Override public boolean shouldShowSwitcher() { return false; }
}
