/*
 * Connects the six view fields of a SwitcherViewHolder to the views with matching ids in the
 * source, and clears them again. bind looks up each id with findRequiredView, which fails and
 * quotes the given field text if the view is absent. The icon and label views are then cast to
 * their field types with castView, while the two side containers keep the plain View.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class SwitcherViewHolder$$ViewBinder<T extends SwitcherViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switcher_left, "field 'mLeft'");
    target.mLeft = view;
    view = finder.findRequiredView(source, R.id.switcher_left_icon, "field 'mIconLeft'");
    target.mIconLeft = finder.castView(view, R.id.switcher_left_icon, "field 'mIconLeft'");
    view = finder.findRequiredView(source, R.id.switcher_left_label, "field 'mLabelLeft'");
    target.mLabelLeft = finder.castView(view, R.id.switcher_left_label, "field 'mLabelLeft'");
    view = finder.findRequiredView(source, R.id.switcher_right, "field 'mRight'");
    target.mRight = view;
    view = finder.findRequiredView(source, R.id.switcher_right_icon, "field 'mIconRight'");
    target.mIconRight = finder.castView(view, R.id.switcher_right_icon, "field 'mIconRight'");
    view = finder.findRequiredView(source, R.id.switcher_right_label, "field 'mLabelRight'");
    target.mLabelRight = finder.castView(view, R.id.switcher_right_label, "field 'mLabelRight'");
  }

  /**
   * Nulling every field lets the holder drop its references to the layout's views.
   */
  @Override public void unbind(T target) {
    target.mLeft = null;
    target.mIconLeft = null;
    target.mLabelLeft = null;
    target.mRight = null;
    target.mIconRight = null;
    target.mLabelRight = null;
  }
}
