/*
 * Connects a SearchUserViewHolder's avatar, username, name and follow fields to the views with
 * matching ids in source, casting each view to its declared type. A missing id makes the required
 * lookup fail with an error naming the field.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class SearchUserViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.SearchUserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.<AvatarView>castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.<OSTextView>castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.<OSTextView>castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.follow, "field 'follow'");
    target.follow = finder.<OSImageView>castView(view, R.id.follow, "field 'follow'");
  }

  /**
   * Sets all four fields back to null, so the holder no longer holds the row's views until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.username = null;
    target.name = null;
    target.follow = null;
  }
}
