/*
 * Shows user search results in a vertical RecyclerView built from the shared list layout, filled
 * from outside through setData. Unlike the community and post lists, the adapter is created in
 * onCreateView. So results pushed before the first view exists are ignored, and each recreated
 * view starts with a new, empty adapter.
 */
package co.lormelin.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.SearchAdapter;

import java.util.ArrayList;

public class SearchUsersFragment extends OSListFragment {
  private final String TAG = "SearchUsersFragment";

  // The main recycler view adapter
  private SearchAdapter mAdapter;

  // The main recycler view layout manager
  private RecyclerView.LayoutManager mLayoutManager;

  /*
   * onCreateView
   * Initializes the fragment's UI view.
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list, container, false);

    // A new adapter on each onCreateView drops any users set on the previous one; callers must
    // call setData again after the view is recreated.
    mAdapter = new SearchAdapter(mContext);
    mLayoutManager = new LinearLayoutManager(mContext);

    mRecyclerView = (RecyclerView) view.findViewById(R.id.free);
    mRecyclerView.setLayoutManager(mLayoutManager);
    mRecyclerView.setAdapter(mAdapter);

    return view;
  }

  public void setData(ArrayList<User> users) {
    // Until onCreateView has run, mAdapter is null and the users are dropped.
    if (mAdapter != null)
      mAdapter.setItems(users);
  }

  @Override
  public String getTitle() {
    return getString(R.string.title_search);
  }

  @Override
  public boolean shouldShowBackButton() {
    return false;
  }
}
