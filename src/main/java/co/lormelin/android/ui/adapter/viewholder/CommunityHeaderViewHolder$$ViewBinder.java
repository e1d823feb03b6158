/*
 * Connects a CommunityHeaderViewHolder's fifteen view fields to views under a source by id and
 * clears them on unbind. Beside the header's title, description, icon, banner, counts and action
 * label, it binds a members button and a left and a right switcher, each switcher with its own
 * container, icon and label. The root, the members button and both switcher containers are kept as
 * plain Views; the rest are cast to their declared types.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class CommunityHeaderViewHolder$$ViewBinder<T extends CommunityHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in order; the first missing id stops bind with an error naming its field, leaving
   * earlier fields already set.
   */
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
    // The members button is stored without a cast, so any View type in the layout is accepted.
    view = finder.findRequiredView(source, R.id.members_button, "field 'mMembersButton'");
    target.mMembersButton = view;
    view = finder.findRequiredView(source, R.id.members, "field 'mMembers'");
    target.mMembers = finder.castView(view, R.id.members, "field 'mMembers'");
    view = finder.findRequiredView(source, R.id.posts, "field 'mPosts'");
    target.mPosts = finder.castView(view, R.id.posts, "field 'mPosts'");
    view = finder.findRequiredView(source, R.id.action, "field 'mAction'");
    target.mAction = finder.castView(view, R.id.action, "field 'mAction'");
    // Left and right switchers are bound the same way: the container as a View, then its icon and
    // label cast to their types.
    view = finder.findRequiredView(source, R.id.switcher_left, "field 'mSwitcherLeft'");
    target.mSwitcherLeft = view;
    view = finder.findRequiredView(source, R.id.switcher_left_icon, "field 'mSwitcherLeftIcon'");
    target.mSwitcherLeftIcon = finder.castView(view, R.id.switcher_left_icon, "field 'mSwitcherLeftIcon'");
    view = finder.findRequiredView(source, R.id.switcher_left_label, "field 'mSwitcherLeftLabel'");
    target.mSwitcherLeftLabel = finder.castView(view, R.id.switcher_left_label, "field 'mSwitcherLeftLabel'");
    view = finder.findRequiredView(source, R.id.switcher_right, "field 'mSwitcherRight'");
    target.mSwitcherRight = view;
    view = finder.findRequiredView(source, R.id.switcher_right_icon, "field 'mSwitcherRightIcon'");
    target.mSwitcherRightIcon = finder.castView(view, R.id.switcher_right_icon, "field 'mSwitcherRightIcon'");
    view = finder.findRequiredView(source, R.id.switcher_right_label, "field 'mSwitcherRightLabel'");
    target.mSwitcherRightLabel = finder.castView(view, R.id.switcher_right_label, "field 'mSwitcherRightLabel'");
  }

  /**
   * Clears all fifteen fields so the holder keeps no view references; any field added to the
   * binding must be cleared here too.
   */
  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mIcon = null;
    target.mBanner = null;
    target.mMembersButton = null;
    target.mMembers = null;
    target.mPosts = null;
    target.mAction = null;
    target.mSwitcherLeft = null;
    target.mSwitcherLeftIcon = null;
    target.mSwitcherLeftLabel = null;
    target.mSwitcherRight = null;
    target.mSwitcherRightIcon = null;
    target.mSwitcherRightLabel = null;
  }
}
