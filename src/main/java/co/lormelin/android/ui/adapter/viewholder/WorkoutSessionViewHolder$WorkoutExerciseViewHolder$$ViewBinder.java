/*
 * Connects the six fields of one exercise row to views looked up by id, and nulls them on unbind.
 * Each id must exist, because findRequiredView fails with the quoted field text otherwise.
 * castView gives each field its declared type, such as the image view for x and text views for the
 * rest.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class WorkoutSessionViewHolder$WorkoutExerciseViewHolder$$ViewBinder<T extends WorkoutSessionViewHolder.WorkoutExerciseViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.sets, "field 'sets'");
    target.sets = finder.castView(view, R.id.sets, "field 'sets'");
    view = finder.findRequiredView(source, R.id.x, "field 'x'");
    target.x = finder.castView(view, R.id.x, "field 'x'");
    view = finder.findRequiredView(source, R.id.reps, "field 'reps'");
    target.reps = finder.castView(view, R.id.reps, "field 'reps'");
    // The weight field is filled from the weight_label id, not from an id of its own name.
    view = finder.findRequiredView(source, R.id.weight_label, "field 'weight'");
    target.weight = finder.castView(view, R.id.weight_label, "field 'weight'");
    view = finder.findRequiredView(source, R.id.unit, "field 'unit'");
    target.unit = finder.castView(view, R.id.unit, "field 'unit'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.sets = null;
    target.x = null;
    target.reps = null;
    target.weight = null;
    target.unit = null;
  }
}
