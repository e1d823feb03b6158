/*
 * Connects a CommentViewHolder's five view fields to the views with matching ids under a source,
 * and clears them again. bind asks the finder for each required view and casts it unless the field
 * is a plain View; unbind sets every field back to null.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class CommentViewHolder$$ViewBinder<T extends CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with the quoted field text in the error, before any later field is
    // assigned.
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.comment, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.created, "field 'mCreated'");
    target.mCreated = finder.castView(view, R.id.created, "field 'mCreated'");
  }

  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mAvatar = null;
    target.mUsername = null;
    target.mComment = null;
    target.mCreated = null;
  }
}
