/*
 * Sets and clears the single cover image field of a CommunityPreviewCoverViewHolder; bind fails if
 * the cover view is missing or is not an OSImageView.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class CommunityPreviewCoverViewHolder$$ViewBinder<T extends CommunityPreviewCoverViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.cover, "field 'mCover'");
  }

  @Override public void unbind(T target) {
    target.mCover = null;
  }
}
