/*
 * Fills the five view fields of one set row in the expanded exercise card from that row's layout,
 * and releases them on unbind. Each lookup is a required view cast to the field's type. The weight
 * field is bound to the id weight_label.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class TrainerExerciseExpandedViewHolder$TrainerExerciseSetViewHolder$$ViewBinder<T extends TrainerExerciseExpandedViewHolder.TrainerExerciseSetViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set, "field 'set'");
    target.set = finder.castView(view, R.id.set, "field 'set'");
    view = finder.findRequiredView(source, R.id.reps, "field 'reps'");
    target.reps = finder.castView(view, R.id.reps, "field 'reps'");
    view = finder.findRequiredView(source, R.id.weight_label, "field 'weight'");
    target.weight = finder.castView(view, R.id.weight_label, "field 'weight'");
    view = finder.findRequiredView(source, R.id.completed, "field 'completed'");
    target.completed = finder.castView(view, R.id.completed, "field 'completed'");
    // The source here is the set row's own view, so this menu id finds the row's menu icon rather
    // than the card's menu, even though both use the same id.
    view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
  }

  @Override
  public void unbind(T target) {
    target.set = null;
    target.reps = null;
    target.weight = null;
    target.completed = null;
    target.menu = null;
  }
}
