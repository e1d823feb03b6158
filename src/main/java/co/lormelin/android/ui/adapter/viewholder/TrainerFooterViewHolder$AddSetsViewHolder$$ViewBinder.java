/*
 * Wires the add-sets dialog's views into an AddSetsViewHolder by resource id, and nulls all six
 * fields on unbind. Four views are cast to the holder's declared field types, while the two dialog
 * buttons are stored as plain View. The holder's constructor calls ButterKnife.bind before it
 * registers listeners, so every field is set by then.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class TrainerFooterViewHolder$AddSetsViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.TrainerFooterViewHolder.AddSetsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_view, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.switch_view, "field 'mSwitch'");
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
    view = finder.findRequiredView(source, R.id.sets, "field 'mSets'");
    target.mSets = finder.castView(view, R.id.sets, "field 'mSets'");
    view = finder.findRequiredView(source, R.id.add_set, "field 'mAdd'");
    target.mAdd = finder.castView(view, R.id.add_set, "field 'mAdd'");
    view = finder.findRequiredView(source, R.id.buttonNegative, "field 'mCancel'");
    // No cast is needed here because mCancel and mNext are declared as View, and only click
    // listeners are attached to them.
    target.mCancel = view;
    view = finder.findRequiredView(source, R.id.buttonPositive, "field 'mNext'");
    target.mNext = view;
  }

  @Override public void unbind(T target) {
    target.mSwitch = null;
    target.mUnit = null;
    target.mSets = null;
    target.mAdd = null;
    target.mCancel = null;
    target.mNext = null;
  }
}
