/*
 * Finds community_list in the source and assigns it to mCommunityList on the target, then clears
 * that field on unbind. findRequiredView fails if the id is missing, and the string names the
 * field in that error.
 */
package co.lormelin.android.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class WelcomeCommunitiesFragment$$ViewBinder<T extends WelcomeCommunitiesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.community_list, "field 'mCommunityList'");
    target.mCommunityList = finder.castView(view, R.id.community_list, "field 'mCommunityList'");
  }

  @Override public void unbind(T target) {
    target.mCommunityList = null;
  }
}
