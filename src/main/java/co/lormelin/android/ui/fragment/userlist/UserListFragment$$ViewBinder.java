/*
 * Connects UserListFragment's two view fields to the swipe_refresh and userlist_list views found
 * in a given source. unbind clears both fields again.
 */
package co.lormelin.android.ui.fragment.userlist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class UserListFragment$$ViewBinder<T extends UserListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must hold both views. castView
    // then converts each view to its field's type.
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.userlist_list, "field 'mUserList'");
    target.mUserList = finder.castView(view, R.id.userlist_list, "field 'mUserList'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the old view hierarchy.
    target.mSwipeRefreshLayout = null;
    target.mUserList = null;
  }
}
