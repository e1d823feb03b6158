/*
 * Shows a dialog for editing the weight of one completed set of an exercise. The constructor
 * inflates the layout once and binds its views, and each show call loads the set's weight and the
 * preferred unit into them before opening an OSDialog around the same root view. The up and down
 * buttons step the typed value by 5, and OK parses the text and hands the weight to the caller's
 * listener, converted to pounds when the unit is kg.
 */
package co.lormelin.android.ui.dialog;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lormelin.android.R;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.common.WeightTextFilter;
import co.lormelin.android.common.WeightUtils;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSTextView;

public class SetWeightDialog {
    private OSActivity mContext;

    @Bind(R.id.root) View mRoot;
    @Bind(R.id.weight_label) OSEditText mWeightView;
    @Bind(R.id.unit) OSTextView mUnit;

    private double mWeight;

    public SetWeightDialog(OSActivity context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_weight, null, false);
        // Fills the @Bind fields from the inflated view, so mRoot, mWeightView and mUnit can be
        // used only after this line.
        ButterKnife.bind(this, view);

        // setFilters replaces the whole array, so the existing filters are copied across and
        // WeightTextFilter is appended in the extra last slot instead of overwriting them.
        InputFilter[] filters = new InputFilter[mWeightView.getFilters().length + 1];
        for (int i = 0; i < mWeightView.getFilters().length; i++) {
            filters[i] = mWeightView.getFilters()[i];
        }
        filters[mWeightView.getFilters().length] = new WeightTextFilter();
        mWeightView.setFilters(filters);
    }

    public void show(Exercise exercise, SetWeightListener setWeightListener) {
        // Defaults to the first completed set.
        show(exercise, 0, setWeightListener);
    }

    public void show(Exercise exercise, int set, SetWeightListener setWeightListener) {
        // set indexes completedSets, so it has to be below that list's size or this line throws.
        double weight = exercise.completedSets.get(set).weight;
        mWeightView.setText(
                WeightUtils.formatWeight(weight, WeightUtils.isOriginalWeight(exercise, set)));
        mUnit.setText(OSPreferences.getString(OSPreference.WEIGHT_UNIT));

        new OSDialog()
                .setContext(mContext)
                .setTitle(R.string.dialog_set_weight)
                .setCustomView(mRoot)
                .setPositiveButton(R.string.okay, (view) -> {
                    // Double.parseDouble throws on empty or non-numeric text, which is rejected: the
                    // weight stays as it was.
                    double newWeight;
                    try {
                        newWeight = Double.parseDouble(mWeightView.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A kg entry is converted so the listener gets pounds; any other unit reaches
                    // the listener unchanged.
                    if (OSPreferences.getString(OSPreference.WEIGHT_UNIT).equals("kg"))
                    {
                        newWeight = WeightUtils.kgToLb(newWeight);
                    }
                    setWeightListener.onWeightSet(newWeight);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.up)
    public void increaseWeight() {
        // The step of 5 is added after the typed text has been turned into mWeight.
        addWeight(5);
    }

    @OnClick(R.id.down)
    public void decreaseWeight() {
        addWeight(-5);
    }

    private void addWeight(int amount) {
        String text = mWeightView.getText().toString();
        // An empty field or a lone "." counts as 0, because Double.parseDouble throws on both.
        double weight = text.isEmpty() || text.equals(".") ? 0 : Double.parseDouble(text);
        // With unit kg the typed value goes through kgToLb before the step is added; other units
        // use it as typed.
        if (OSPreferences.getString(OSPreference.WEIGHT_UNIT).equals("kg")) {
            mWeight = WeightUtils.kgToLb(weight);
        } else {
            mWeight = weight;
        }
        mWeight += amount;
        // formatWeight is passed true here, while show passes isOriginalWeight for the chosen set.
        mWeightView.setText(WeightUtils.formatWeight(mWeight, true));
    }

    /**
     * Callback for the OK button, receiving the weight parsed from the text field.
     */
    public interface SetWeightListener {
        void onWeightSet(double weight);
    }
}
