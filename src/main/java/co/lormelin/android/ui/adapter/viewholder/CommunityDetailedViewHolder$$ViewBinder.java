/*
 * Connects a CommunityDetailedViewHolder's eight view fields to views under a source by id and
 * clears them on unbind. Each field is looked up as a required view; mRoot stays a plain View and
 * the rest are cast to their declared types.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class CommunityDetailedViewHolder$$ViewBinder<T extends CommunityDetailedViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    // The mRole field is bound to the view with id join, not an id named after the field.
    view = finder.findRequiredView(source, R.id.join, "field 'mRole'");
    target.mRole = finder.castView(view, R.id.join, "field 'mRole'");
    view = finder.findRequiredView(source, R.id.members, "field 'mMembers'");
    target.mMembers = finder.castView(view, R.id.members, "field 'mMembers'");
    view = finder.findRequiredView(source, R.id.posts, "field 'mPosts'");
    target.mPosts = finder.castView(view, R.id.posts, "field 'mPosts'");
  }

  /**
   * Nulling every field lets the holder drop its view references; this list must match the fields
   * bound above.
   */
  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mIcon = null;
    target.mBanner = null;
    target.mRole = null;
    target.mMembers = null;
    target.mPosts = null;
  }
}
