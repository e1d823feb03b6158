/*
 * Looks up the five child views of a RepCounterView by id, casts the two text views to their field
 * type and stores them in its public fields; unbind clears them so the target no longer holds the
 * views.
 */
package co.lormelin.android.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class RepCounterView$$ViewBinder<T extends RepCounterView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing under source, so binding fails at once instead
   * of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.digit, "field 'mDigit'");
    target.mDigit = finder.castView(view, R.id.digit, "field 'mDigit'");
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBackground = view;
    view = finder.findRequiredView(source, R.id.weight_view, "field 'mWeightView'");
    target.mWeightView = view;
    view = finder.findRequiredView(source, R.id.weight_label, "field 'mWeightLabel'");
    target.mWeightLabel = finder.castView(view, R.id.weight_label, "field 'mWeightLabel'");
    view = finder.findRequiredView(source, R.id.bottom_padding, "field 'mBottomPadding'");
    target.mBottomPadding = view;
  }

  @Override public void unbind(T target) {
    target.mDigit = null;
    target.mBackground = null;
    target.mWeightView = null;
    target.mWeightLabel = null;
    target.mBottomPadding = null;
  }
}
