/*
 * Binds the view with id free from the given source to the target's mRecyclerView, with
 * ButterKnife failing if that view is missing. unbind sets the field back to null.
 */
package co.lormelin.android.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class CommunityInviteFragment$$ViewBinder<T extends CommunityInviteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.free, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.free, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
