/*
 * Shows one exercise row for entering a set's reps and weight, and writes edits straight into that
 * row's ExerciseWeight. The constructor appends a weight text filter to the weight field. bind,
 * run for each position, wires a tap that toggles the row's selection in the adapter and shows the
 * input area only when the row is selected. It also attaches reps and weight listeners that put
 * the typed values into the model; a weight entered while the unit preference is kg passes through
 * kgToLb before it is stored.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.common.KeyboardUtils;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.common.StringUtils;
import co.lormelin.android.common.WeightTextFilter;
import co.lormelin.android.common.WeightUtils;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.model.ExerciseWeight;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class SetWeightViewHolder extends OSViewHolder<ExerciseWeight> {

  @Bind(R.id.checkbox) public OSImageView mCheckbox;
  @Bind(R.id.exercise) public OSTextView mExercise;
  @Bind(R.id.input) public View mInput;
  @Bind(R.id.reps) public OSEditText mReps;
  @Bind(R.id.weight) public OSEditText mWeight;
  @Bind(R.id.unit) public OSTextView mUnit;

  public SetWeightViewHolder(OSAdapter<ExerciseWeight> adapter, View itemView) {
    super(adapter, itemView);

    // Copies the layout's existing filters and adds WeightTextFilter at the end, so none are lost:
    // with one existing filter the array has length 2 and the new one sits at index 1. mWeight
    // must already be set by the time super returns.
    InputFilter[] newFilters = new InputFilter[mWeight.getFilters().length + 1];
    for (int i = 0; i < mWeight.getFilters().length; ++i) {
      newFilters[i] = mWeight.getFilters()[i];
    }
    newFilters[mWeight.getFilters().length] = new WeightTextFilter();
    mWeight.setFilters(newFilters);
  }

  @Override
  public void bind(int position) {
    final ExerciseWeight exerciseWeight = mAdapter.getItem(position);

    // Set again on every bind, so a reused row toggles the position it now shows; focus is cleared
    // and the keyboard hidden before the toggle.
    itemView.setOnClickListener(v -> {
      if (mReps.hasFocus()) {
        mReps.clearFocus();
        KeyboardUtils.hide(mContext, mReps);
      } else if (mWeight.hasFocus()) {
        mWeight.clearFocus();
        KeyboardUtils.hide(mContext, mWeight);
      }

      mAdapter.setSelected(position, !mAdapter.isSelected(position));
    });
    mInput.setVisibility(mAdapter.isSelected(position) ? View.VISIBLE : View.GONE);
    mCheckbox.setImageResource(mAdapter.isSelected(position) ? R.drawable.ic_checkbox : R.drawable.ic_checkbox_outline);
    mCheckbox.getDrawable().setColorFilter(ContextCompat.getColor(mContext,
        mAdapter.isSelected(position) ? R.color.theme_primary : R.color.text_secondary),
        PorterDuff.Mode.SRC_ATOP);

    mExercise.setText(exerciseWeight.name);

    // The row's own values (none: empty, so the hint shows), put in with no listener, so neither
    // a reused row's old listeners nor the reps fill below write into an exercise.
    mReps.setTextChangedListener(null);
    mWeight.setTextChangedListener(null);
    mReps.setText(exerciseWeight.reps == 0 ? "" : String.valueOf(exerciseWeight.reps));
    mWeight.setText(exerciseWeight.weight == 0 ? "" : WeightUtils.formatWeight(exerciseWeight.weight, false));

    mReps.setTextChangedListener(text -> {
      // Empty text stores 0, and "12" stores 12.
      exerciseWeight.reps = text.length() == 0 ? 0 : Integer.parseInt(text.toString());
    });

    mWeight.setTextChangedListener(text -> {
      // Empty text or a lone "." counts as 0, so parseDouble is never given just "."; "2.5" gives
      // 2.5.
      double weight = (text.length() == 0 || text.toString().trim().equals(".")) ? 0 :
          Double.parseDouble(text.toString());
      exerciseWeight.weight = OSPreferences.getString(OSPreference.WEIGHT_UNIT).equals("kg") ?
          WeightUtils.kgToLb(weight) :
          weight;

      // fill empty reps with the hint value once a weight is entered
      if (StringUtils.isEmpty(mReps.getText().toString())) {
        mReps.setText(mReps.getHint());
      }
    });
    // The label shows the preference value as it is stored, such as "kg".
    mUnit.setText(OSPreferences.getString(OSPreference.WEIGHT_UNIT));
  }
}
