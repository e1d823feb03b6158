/*
 * Connects SetWeightDialog's annotated fields and click handlers to views in an inflated layout.
 * bind looks up each required view under source, stores the root, weight field and unit label in
 * the target, and routes the up and down buttons to increaseWeight and decreaseWeight; unbind
 * clears the three view fields.
 */
package co.lormelin.android.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.lormelin.android.R;

public class SetWeightDialog$$ViewBinder<T extends co.lormelin.android.ui.dialog.SetWeightDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field or method
    // in that error.
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.weight_label, "field 'mWeightView'");
    target.mWeightView = finder.castView(view, R.id.weight_label, "field 'mWeightView'");
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
    view = finder.findRequiredView(source, R.id.up, "method 'increaseWeight'");
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so a
    // quick double tap steps the weight once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.increaseWeight();
      }
    });
    view = finder.findRequiredView(source, R.id.down, "method 'decreaseWeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.decreaseWeight();
      }
    });
  }

  @Override public void unbind(T target) {
    // The click listeners set in bind stay on the views; only the field references are dropped.
    target.mRoot = null;
    target.mWeightView = null;
    target.mUnit = null;
  }
}
