/*
 * Binds each @Bind field of an ExerciseLogViewHolder to its view in a row layout, and later
 * releases them. ButterKnife.bind(this, view) in the holder's constructor reaches bind here, which
 * fills all twelve fields in turn. unbind clears the same twelve fields.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class ExerciseLogViewHolder$$ViewBinder<T extends ExerciseLogViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which throws with the quoted field description if
   * the layout lacks the id. A layout missing any of these ids therefore fails when the holder is
   * built, instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.session, "field 'mSession'");
    target.mSession = view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    // castView converts the found View to the field's declared type, here OSTextView, and fails
    // with the same description when the view has another class. Plain View fields such as
    // mSession skip this step.
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.sets_layout, "field 'mSetsLayout'");
    target.mSetsLayout = view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.sets, "field 'mSets'");
    target.mSets = finder.castView(view, R.id.sets, "field 'mSets'");
    view = finder.findRequiredView(source, R.id.x, "field 'mX'");
    target.mX = finder.castView(view, R.id.x, "field 'mX'");
    view = finder.findRequiredView(source, R.id.reps, "field 'mReps'");
    target.mReps = finder.castView(view, R.id.reps, "field 'mReps'");
    view = finder.findRequiredView(source, R.id.weight_label, "field 'mWeight'");
    target.mWeight = finder.castView(view, R.id.weight_label, "field 'mWeight'");
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
    view = finder.findRequiredView(source, R.id.no_sets, "field 'mNoSets'");
    target.mNoSets = view;
    view = finder.findRequiredView(source, R.id.notes_layout, "field 'mNotesLayout'");
    target.mNotesLayout = view;
    view = finder.findRequiredView(source, R.id.notes, "field 'mNotes'");
    target.mNotes = finder.castView(view, R.id.notes, "field 'mNotes'");
  }

  /**
   * Setting every reference to null drops the holder's hold on the row's views. After this, bind
   * must run again before the fields are used.
   */
  @Override public void unbind(T target) {
    target.mSession = null;
    target.mDate = null;
    target.mSetsLayout = null;
    target.mName = null;
    target.mSets = null;
    target.mX = null;
    target.mReps = null;
    target.mWeight = null;
    target.mUnit = null;
    target.mNoSets = null;
    target.mNotesLayout = null;
    target.mNotes = null;
  }
}
