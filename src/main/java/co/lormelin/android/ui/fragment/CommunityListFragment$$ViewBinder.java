/*
 * Binds the three views a community list fragment needs from its inflated layout. bind looks up
 * each id as a required view, casts it to the matching field's type and stores it on the target.
 * unbind sets the same three fields back to null so the fragment keeps no views after release.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class CommunityListFragment$$ViewBinder<T extends co.lormelin.android.ui.fragment.CommunityListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text ButterKnife puts in its error when the id is not found in
    // the source view.
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.community_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.community_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.new_community, "field 'mNewCommunity'");
    target.mNewCommunity = finder.castView(view, R.id.new_community, "field 'mNewCommunity'");
  }

  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNewCommunity = null;
  }
}
