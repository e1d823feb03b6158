/*
 * Fills a LikeViewHolder's root, avatar, username and follow views from source by id, and unbind
 * clears all four.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class LikeViewHolder$$ViewBinder<T extends LikeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail during bind rather than leave the field null.
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.<AvatarView>castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.<OSTextView>castView(view, R.id.username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.follow, "field 'mFollow'");
    // mFollow is cast to OSImageView because the holder calls setState on it.
    target.mFollow = finder.<OSImageView>castView(view, R.id.follow, "field 'mFollow'");
  }

  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mAvatar = null;
    target.mUsername = null;
    target.mFollow = null;
  }
}
