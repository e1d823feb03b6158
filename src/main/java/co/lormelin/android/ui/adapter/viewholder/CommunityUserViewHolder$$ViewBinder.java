/*
 * Connects a CommunityUserViewHolder to the views of its row layout. bind looks up each required
 * view by id in source and stores it in the matching target field, cast where the field has a
 * specific view class. unbind clears the same four fields.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class CommunityUserViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.CommunityUserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'mName'");
    target.mName = finder.castView(view, R.id.username, "field 'mName'");
    view = finder.findRequiredView(source, R.id.role, "field 'mRole'");
    target.mRole = finder.castView(view, R.id.role, "field 'mRole'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views, so the holder must be bound
   * again before it touches them.
   */
  @Override
  public void unbind(T target) {
    target.mRoot = null;
    target.mAvatar = null;
    target.mName = null;
    target.mRole = null;
  }
}
