package co.lormelin.android.ui.fragment.contentlist;

import android.os.Bundle;

import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.MuscleCalls;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.enums.SortType;

public class MuscleContentListFragment extends ContentListFragment {
  @FragmentArg public String mMuscle;
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentArgsHelper.inject(this);
    // Runs after injection so getTitle can return the muscle name.
    updateActionBar();
  }
  @Override public void loadResults(boolean reload) {
    int skip = reload? 0 : mAdapter.getContentItemCount();
    // The switcher's HOT side loads hot content, and NEW loads the newest. A reload starts at
    // zero, otherwise the posts already shown (not the switcher row) are skipped.
    if (mSortType == SortType.HOT) {
      MuscleCalls.getHotContent(mMuscle, skip, reload? mContentCallback : mContentPageCallback, null);
    }
    else {
      MuscleCalls.getNewContent(mMuscle, skip, reload? mContentCallback : mContentPageCallback, null);
    }
  }
  @Override public boolean shouldShowSwitcher() { return true; }
  @Override public String getTitle() { return mMuscle; }
}
