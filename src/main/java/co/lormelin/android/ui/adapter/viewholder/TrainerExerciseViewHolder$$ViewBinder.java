/*
 * Copies the views of one inflated exercise row into the view holder's fields and clears them
 * again. bind looks up each of the twelve ids through the finder. It casts the result where the
 * field has a specific type and assigns it directly where the field is a plain View. unbind nulls
 * the same twelve fields.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;
import co.lormelin.android.ui.view.TrainerExerciseSetView;

public class TrainerExerciseViewHolder$$ViewBinder<T extends TrainerExerciseViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description if the id is absent from
   * source, so a layout missing any of these ids cannot be bound. castView likewise fails when the
   * found view is not of the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.weight_label, "field 'mWeightLabel'");
    target.mWeightLabel = finder.castView(view, R.id.weight_label, "field 'mWeightLabel'");
    view = finder.findRequiredView(source, R.id.weight, "field 'mWeight'");
    // mWeight is declared as a plain View, so no cast is needed; the same holds for mExpand,
    // mMenu, mNextLayout and mNotesLayout.
    target.mWeight = view;
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
    view = finder.findRequiredView(source, R.id.expand, "field 'mExpand'");
    target.mExpand = view;
    view = finder.findRequiredView(source, R.id.menu, "field 'mMenu'");
    target.mMenu = view;
    view = finder.findRequiredView(source, R.id.sets, "field 'mSets'");
    target.mSets = finder.castView(view, R.id.sets, "field 'mSets'");
    view = finder.findRequiredView(source, R.id.next_layout, "field 'mNextLayout'");
    target.mNextLayout = view;
    view = finder.findRequiredView(source, R.id.next_icon, "field 'mNextIcon'");
    target.mNextIcon = finder.castView(view, R.id.next_icon, "field 'mNextIcon'");
    view = finder.findRequiredView(source, R.id.next_text, "field 'mNextText'");
    target.mNextText = finder.castView(view, R.id.next_text, "field 'mNextText'");
    view = finder.findRequiredView(source, R.id.notes_layout, "field 'mNotesLayout'");
    target.mNotesLayout = view;
    view = finder.findRequiredView(source, R.id.notes, "field 'mNotes'");
    target.mNotes = finder.castView(view, R.id.notes, "field 'mNotes'");
  }

  /**
   * Nulls every field set in bind so the holder stops referencing the row's views; any use of
   * these fields after this call sees null.
   */
  @Override
  public void unbind(T target) {
    target.mName = null;
    target.mWeightLabel = null;
    target.mWeight = null;
    target.mUnit = null;
    target.mExpand = null;
    target.mMenu = null;
    target.mSets = null;
    target.mNextLayout = null;
    target.mNextIcon = null;
    target.mNextText = null;
    target.mNotesLayout = null;
    target.mNotes = null;
  }
}
