/*
 * Connects the three fields of ExploreCommunitiesViewHolder to their views. The communities view
 * is cast to LinearLayout, while the my and all communities views stay plain Views. Any missing id
 * makes findRequiredView throw, and unbind sets all three back to null.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class ExploreCommunitiesViewHolder$$ViewBinder<T extends ExploreCommunitiesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.communities, "field 'mCommunities'");
    target.mCommunities = finder.castView(view, R.id.communities, "field 'mCommunities'");
    view = finder.findRequiredView(source, R.id.my_communities, "field 'mMyCommunities'");
    target.mMyCommunities = view;
    view = finder.findRequiredView(source, R.id.all_communities, "field 'mAllCommunities'");
    target.mAllCommunities = view;
  }

  @Override public void unbind(T target) {
    target.mCommunities = null;
    target.mMyCommunities = null;
    target.mAllCommunities = null;
  }
}
