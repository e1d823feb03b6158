/*
 * Fills a ShareViewHolder's root, avatar, username and follow view fields from source through
 * ButterKnife, failing with the quoted field name when a view is missing or of the wrong type;
 * unbind nulls all four.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class ShareViewHolder$$ViewBinder<T extends ShareViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    // The root is kept as a plain View with no cast, since only its click listener is used.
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
