/*
 * Fills the five views of an InterestViewHolder from source by id, and unbind sets them back to
 * null so the holder no longer refers to them.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class InterestViewHolder$$ViewBinder<T extends InterestViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle, "field 'mCircle'");
    // mCircle and mCheckBackground are plain View fields, so the found view is stored without
    // castView; the other three are cast to ImageView, OSImageView and OSTextView.
    target.mCircle = view;
    view = finder.findRequiredView(source, R.id.check, "field 'mCheck'");
    target.mCheck = finder.<ImageView>castView(view, R.id.check, "field 'mCheck'");
    view = finder.findRequiredView(source, R.id.check_background, "field 'mCheckBackground'");
    target.mCheckBackground = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.<OSImageView>castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.<OSTextView>castView(view, R.id.name, "field 'mName'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.mCircle = null;
    target.mCheck = null;
    target.mCheckBackground = null;
    target.mIcon = null;
    target.mName = null;
  }
}
