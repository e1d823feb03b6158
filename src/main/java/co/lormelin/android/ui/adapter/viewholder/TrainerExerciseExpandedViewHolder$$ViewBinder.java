/*
 * Connects the expanded exercise holder's fields to views found by id in its row, and clears them
 * again. bind looks up each view as required, so the finder reports the named field when a view is
 * missing, then casts it where the field has a narrower type than View. unbind sets every field
 * back to null so the holder stops referencing the row's views.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSTextView;

public class TrainerExerciseExpandedViewHolder$$ViewBinder<T extends TrainerExerciseExpandedViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    // The field mCollapse is bound to the view whose id is expand.
    view = finder.findRequiredView(source, R.id.expand, "field 'mCollapse'");
    // mCollapse, mMenu and mNotesLayout are declared as plain View, so the found view is stored
    // without a cast.
    target.mCollapse = view;
    view = finder.findRequiredView(source, R.id.menu, "field 'mMenu'");
    target.mMenu = view;
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
    view = finder.findRequiredView(source, R.id.sets, "field 'mSets'");
    target.mSets = finder.castView(view, R.id.sets, "field 'mSets'");
    view = finder.findRequiredView(source, R.id.add_set, "field 'mAddSet'");
    target.mAddSet = finder.castView(view, R.id.add_set, "field 'mAddSet'");
    view = finder.findRequiredView(source, R.id.notes_layout, "field 'mNotesLayout'");
    target.mNotesLayout = view;
    view = finder.findRequiredView(source, R.id.notes, "field 'mNotes'");
    target.mNotes = finder.castView(view, R.id.notes, "field 'mNotes'");
  }

  @Override
  public void unbind(T target) {
    target.mName = null;
    target.mCollapse = null;
    target.mMenu = null;
    target.mUnit = null;
    target.mSets = null;
    target.mAddSet = null;
    target.mNotesLayout = null;
    target.mNotes = null;
  }
}
