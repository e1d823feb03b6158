/*
 * Connects FollowViewHolder's four fields to a follow row's views. root stays a plain View, while
 * avatar, username and follow are cast to AvatarView, OSTextView and OSImageView. A missing id or
 * wrong view class throws with the quoted field name, and unbind nulls all four.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class FollowViewHolder$$ViewBinder<T extends FollowViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.follow, "field 'mFollow'");
    target.mFollow = finder.castView(view, R.id.follow, "field 'mFollow'");
  }

  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mAvatar = null;
    target.mUsername = null;
    target.mFollow = null;
  }
}
