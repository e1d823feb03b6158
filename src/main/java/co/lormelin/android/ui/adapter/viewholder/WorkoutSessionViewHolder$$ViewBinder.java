/*
 * Connects the four view fields of a WorkoutSessionViewHolder to views found by id in the source:
 * the clickable session view, the date text, the exercise list container and the empty-state
 * label. Each lookup uses findRequiredView, which fails with the quoted field text when the id is
 * missing, and the typed fields are cast with castView. unbind nulls all four fields.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSTextView;

public class WorkoutSessionViewHolder$$ViewBinder<T extends WorkoutSessionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.session, "field 'mSession'");
    target.mSession = view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.exercises, "field 'mExercises'");
    target.mExercises = finder.castView(view, R.id.exercises, "field 'mExercises'");
    view = finder.findRequiredView(source, R.id.no_exercises, "field 'mNoExercises'");
    target.mNoExercises = finder.castView(view, R.id.no_exercises, "field 'mNoExercises'");
  }

  @Override public void unbind(T target) {
    target.mSession = null;
    target.mDate = null;
    target.mExercises = null;
    target.mNoExercises = null;
  }
}
