/*
 * Connects the five header views of a HomeHeaderViewHolder to the item view it was built on. bind
 * looks each one up by id in source and stores it, cast to the field's type, in the matching
 * field. unbind clears the same five fields, so bind must run before the holder reads them, and
 * after unbind they are null again.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class HomeHeaderViewHolder$$ViewBinder<T extends HomeHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent instead of returning null, and the quoted field
    // name identifies the field in that failure.
    view = finder.findRequiredView(source, R.id.feed, "field 'mFeed'");
    target.mFeed = finder.<LinearLayout>castView(view, R.id.feed, "field 'mFeed'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mFeedIcon'");
    target.mFeedIcon = finder.<AvatarView>castView(view, R.id.icon, "field 'mFeedIcon'");
    view = finder.findRequiredView(source, R.id.feed_label, "field 'mFeedLabel'");
    target.mFeedLabel = finder.<OSTextView>castView(view, R.id.feed_label, "field 'mFeedLabel'");
    view = finder.findRequiredView(source, R.id.sort_label, "field 'mSortLabel'");
    target.mSortLabel = finder.<OSTextView>castView(view, R.id.sort_label, "field 'mSortLabel'");
    view = finder.findRequiredView(source, R.id.sort, "field 'mSort'");
    target.mSort = finder.<ImageButton>castView(view, R.id.sort, "field 'mSort'");
  }

  @Override public void unbind(T target) {
    target.mFeed = null;
    target.mFeedIcon = null;
    target.mFeedLabel = null;
    target.mSortLabel = null;
    target.mSort = null;
  }
}
