/*
 * Connects the eight view fields of a WelcomeCommunityViewHolder to views looked up by id in the
 * source, and nulls them on unbind. Each lookup uses findRequiredView, which fails with the quoted
 * field text when the id is missing from the layout. The root field takes the found View as is.
 * The others go through castView to their declared types, such as the LinearLayout background and
 * the RecyclerView of covers.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class WelcomeCommunityViewHolder$$ViewBinder<T extends WelcomeCommunityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.posts, "field 'mPosts'");
    target.mPosts = finder.castView(view, R.id.posts, "field 'mPosts'");
    view = finder.findRequiredView(source, R.id.role, "field 'mRole'");
    target.mRole = finder.castView(view, R.id.role, "field 'mRole'");
    // The covers view must really be a RecyclerView, since the holder later installs a layout
    // manager and adapter on it.
    view = finder.findRequiredView(source, R.id.covers, "field 'mCovers'");
    target.mCovers = finder.castView(view, R.id.covers, "field 'mCovers'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
  }

  /**
   * Clearing the fields stops the holder from keeping the card's views reachable after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBackground = null;
    target.mRoot = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mPosts = null;
    target.mRole = null;
    target.mCovers = null;
    target.mDescription = null;
  }
}
