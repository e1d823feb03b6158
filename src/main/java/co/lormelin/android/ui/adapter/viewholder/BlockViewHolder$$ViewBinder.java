/*
 * Connects BlockViewHolder's view fields to the views of a row layout by id, and clears them again
 * in unbind. Each lookup is required, so a layout that lacks root, avatar, username or block makes
 * bind fail, with the quoted field name in the message.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class BlockViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.BlockViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.block, "field 'mBlock'");
    target.mBlock = finder.castView(view, R.id.block, "field 'mBlock'");
  }

  /**
   * Nulls every bound field so the holder no longer keeps references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mAvatar = null;
    target.mUsername = null;
    target.mBlock = null;
  }
}
