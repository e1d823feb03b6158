/*
 * Shows post search results in a vertical RecyclerView built from the shared list layout, filled
 * from outside through setData. The adapter is created in onAttach with the fragment itself, not a
 * context, before any view exists. So results set before onCreateView are kept, and a recreated
 * view binds the same adapter with its items.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.ContentListAdapter;

import java.util.ArrayList;

public class SearchPostsFragment extends OSListFragment {
  private final String TAG = "SearchPostsFragment";

  // The main recycler view adapter
  private ContentListAdapter mAdapter;

  // The main recycler view layout manager
  private RecyclerView.LayoutManager mLayoutManager;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Unlike the other search lists, ContentListAdapter is built from the fragment rather than
    // mContext.
    mAdapter = new ContentListAdapter(this);
  }

  /*
   * onCreateView
   * Initializes the fragment's UI view.
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list, container, false);

    mLayoutManager = new LinearLayoutManager(mContext);
    mRecyclerView = (RecyclerView) view.findViewById(R.id.free);
    mRecyclerView.setLayoutManager(mLayoutManager);
    mRecyclerView.setAdapter(mAdapter);

    return view;
  }

  /**
   * Calls made before onAttach find no adapter and are dropped; calls made later update the list
   * whether or not its view exists.
   */
  public void setData(ArrayList<Content> contents) {
    if (mAdapter != null)
      mAdapter.setItems(contents);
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
