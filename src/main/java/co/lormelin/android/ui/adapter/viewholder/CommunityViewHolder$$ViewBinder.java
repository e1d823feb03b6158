/*
 * Connects a CommunityViewHolder's view fields to views found by id under source, and clears them
 * again. bind looks up each id in turn with findRequiredView, then castView checks the view
 * against the field's declared type before assigning it. unbind sets the same fields to null, so
 * the holder drops its view references.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class CommunityViewHolder$$ViewBinder<T extends CommunityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws at once with this description in the message. Earlier fields keep their
    // values: a layout without R.id.posts leaves mBackground, mRoot, mIcon and mTitle set, and the
    // error names field 'mPosts'.
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    // mRoot is typed View, so no cast is needed.
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.posts, "field 'mPosts'");
    target.mPosts = finder.castView(view, R.id.posts, "field 'mPosts'");
    view = finder.findRequiredView(source, R.id.role, "field 'mRole'");
    target.mRole = finder.castView(view, R.id.role, "field 'mRole'");
  }

  @Override
  public void unbind(T target) {
    target.mBackground = null;
    target.mRoot = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mPosts = null;
    target.mRole = null;
  }
}
