/*
 * Drives the footer row of the workout exercise list, whose two buttons either finish or save the
 * session or add a new exercise. Adding is a two-dialog flow: a picker dialog chooses an Exercise
 * from a suggestion popup, then a sets dialog edits its sets before the exercise is handed to the
 * adapter. The shared mExercise field carries the chosen exercise between the dialogs and the
 * inner holders, which read and write it directly. The picker must set it before the sets dialog
 * opens, and cancelling either dialog clears it. While the session is read-only, both buttons only
 * show a toast.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.ExerciseCalls;
import co.lormelin.android.common.AnalyticsManager;
import co.lormelin.android.common.KeyboardUtils;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.common.WeightTextFilter;
import co.lormelin.android.common.WeightUtils;
import co.lormelin.android.common.WorkoutSessionManager;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.ExerciseSet;
import co.lormelin.android.ui.adapter.ExerciseSuggestionAdapter;
import co.lormelin.android.ui.adapter.TrainerExerciseAdapter;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

import java.util.ArrayList;

public class TrainerFooterViewHolder extends OSViewHolder<Exercise> {
    @Bind(R.id.add_exercise) public OSTextView mAddExercise;
    @Bind(R.id.finish) public OSTextView mFinish;

    /**
     * Exercise being added: assigned by a suggestion click, given sets on the picker's Next, then
     * passed to the adapter and cleared on the sets dialog's Next.
     */
    private Exercise mExercise;
    /**
     * Holders for the currently open dialogs; each is nulled when either button of its dialog is
     * pressed.
     */
    private AddSetsViewHolder mSetsHolder;
    private ExercisePickerViewHolder mExerciseHolder;

    public TrainerFooterViewHolder(TrainerExerciseAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bind(int position) {
        // Shows Finish for a new session and Save otherwise; the analytics event name at the
        // finish click follows the same choice.
        mFinish.setText(WorkoutSessionManager.getInstance().isNewSession() ? R.string.label_finish : R.string.action_save);
        // Listeners are reassigned on every bind and check the read-only flag at click time, not
        // at bind time.
        mAddExercise.setOnClickListener(v -> {
            if(WorkoutSessionManager.getInstance().isReadOnly()) {
                mContext.makeToast(R.string.toast_workout_preview);
            } else {
                showExercisePickerDialog();
            }
        });
        mFinish.setOnClickListener(v -> {
            if(WorkoutSessionManager.getInstance().isReadOnly()) {
                mContext.makeToast(R.string.toast_workout_preview);
            } else {
                AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, WorkoutSessionManager.getInstance().isNewSession() ? "Finish workout" : "Save workout");
                WorkoutSessionManager.getInstance().finish();
            }
        });
    }

    private void showExercisePickerDialog() {
        // Inflated without a parent because the view is handed to the dialog as its custom
        // content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_exercise, null, false);
        mExerciseHolder = new ExercisePickerViewHolder(view);
        final OSDialog dialog = new OSDialog()
                .setContext(mContext)
                .setTitle(R.string.title_add_exercise)
                .setMessage(R.string.dialog_select_exercise)
                .setCancelOnTouchOutside(false)
                .setCustomView(view);
        // Cancel drops any picked exercise, so a later picker starts with none.
        mExerciseHolder.mCancel.setOnClickListener(v -> {
            mExerciseHolder = null;
            mExercise = null;
            dialog.dismiss();
        });
        // Next dereferences mExercise, which only a suggestion click in ExercisePickerViewHolder
        // assigns, and replaces any sets it already had.
        mExerciseHolder.mNext.setOnClickListener(v -> {
            mExerciseHolder = null;
            mExercise.sets = new ArrayList<>();
            // Start with three sets prefilled from the last logged values
            for(int i = 0; i < 3; i++) {
                ExerciseSet set = new ExerciseSet();
                // Set numbers are zero-based; rows display set + 1.
                set.set = i;
                set.reps = mExercise.lastReps;
                set.weight = mExercise.lastWeight;

                // A last value of -1 becomes 0; e.g. lastReps -1 and lastWeight 60 give three sets
                // of 0 reps at 60.
                if(set.reps == -1) {
                    set.reps = 0;
                }

                if(set.weight == -1) {
                    set.weight = 0D;
                }

                mExercise.sets.add(set);
            }
            // The sets dialog opens before this one closes, and it reads mExercise for its title
            // and rows.
            showSetsDialog();
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showSetsDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_sets, null, false);
        // Constructing the holder builds the set rows at once, so mExercise.sets must already hold
        // at least one set.
        mSetsHolder = new AddSetsViewHolder(view);
        final OSDialog dialog = new OSDialog()
                .setContext(mContext)
                .setTitle(mExercise.name)
                .setCancelOnTouchOutside(false)
                .setCustomView(view);
        mSetsHolder.mCancel.setOnClickListener(v -> {
            mSetsHolder = null;
            mExercise = null;
            dialog.dismiss();
        });
        mSetsHolder.mNext.setOnClickListener(v -> {
            mSetsHolder = null;
            // completedSets gets one copySet result per set, in order, before the exercise goes to
            // the adapter and the field is cleared.
            mExercise.completedSets = new ArrayList<>();
            for(ExerciseSet set : mExercise.sets) {
                mExercise.completedSets.add(WorkoutSessionManager.copySet(set));
            }
            mAdapter.addItem(mExercise);
            mExercise = null;
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Content of the sets dialog: a switch that makes all sets identical, the unit label, the
     * container of set rows and the add-set button.
     */
    class AddSetsViewHolder {
        @Bind(R.id.sets) LinearLayout mSets;
        @Bind(R.id.add_set) OSTextView mAdd;
        @Bind(R.id.buttonPositive) View mNext;
        @Bind(R.id.buttonNegative) View mCancel;
        @Bind(R.id.switch_view) SwitchCompat mSwitch;
        @Bind(R.id.unit) OSTextView mUnit;

        public AddSetsViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Turning the switch on copies row 0's reps and weight onto every set, e.g. (10, 60)
            // and (8, 70) both become (10, 60); in either direction all rows are rebuilt so their
            // enabled state matches the switch.
            mSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if(isChecked) {
                    ExerciseSet set = mExercise.sets.get(0);
                    for(ExerciseSet es : mExercise.sets) {
                        es.reps = set.reps;
                        es.weight = set.weight;
                    }
                }
                bindSets(mSets);
            });

            //Bind unit textview with weight unit text
            mUnit.setText(R.string.label_weight, OSPreferences.getString(OSPreference.WEIGHT_UNIT));

            bindSets(mSets);

            mAdd.setOnClickListener(v -> {
                // A new set copies the last set's reps and weight and takes the next number; after
                // sets 0 to 2 it gets set 3 and shows as 4.
                ExerciseSet set = WorkoutSessionManager.copySet(mExercise.sets.get(mExercise.sets.size() - 1));
                set.set++;
                mExercise.sets.add(set);
                bindSets(mSets);
            });
        }

        /**
         * Clears and re-inflates one row per set, so child i of parent is the row for
         * mExercise.sets.get(i), which the row listeners rely on when reaching sibling fields.
         */
        public void bindSets(LinearLayout parent) {
            parent.removeAllViews();
            for(int i = 0; i < mExercise.sets.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_exercise_set, parent, false);
                ExerciseSetViewHolder holder = new ExerciseSetViewHolder(view, parent);
                holder.bind(i, mSwitch.isChecked());
                parent.addView(view);
            }
        }
    }

    /**
     * One set row: shows its number, edits the reps and weight of the set at its index, and
     * removes that set.
     */
    class ExerciseSetViewHolder {
        @Bind(R.id.set) OSTextView mSet;
        @Bind(R.id.reps) OSEditText mReps;
        @Bind(R.id.weight_label) OSEditText mWeight;
        @Bind(R.id.remove) OSImageView remove;

        /**
         * Rows container, used to reach sibling rows by index and to rebuild after a removal.
         */
        LinearLayout mParent;

        public ExerciseSetViewHolder(View view, LinearLayout parent) {
            ButterKnife.bind(this, view);
            mParent = parent;

            // Appends WeightTextFilter after the filters the weight field already has instead of
            // replacing them; one existing filter gives a two-element array with the new filter
            // last.
            InputFilter[] filters = new InputFilter[mWeight.getFilters().length + 1];

            for(int i = 0; i < mWeight.getFilters().length; i++) {
                filters[i] = mWeight.getFilters()[i];
            }

            filters[mWeight.getFilters().length] = new WeightTextFilter();

            mWeight.setFilters(filters);
        }


        /**
         * sameSets is the switch state. When true, row 0 drives all other rows.
         */
        public void bind(int position, boolean sameSets) {
            ExerciseSet set = mExercise.sets.get(position);
            // With identical sets only the first row is editable
            final boolean enable = !sameSets || position == 0;

            // Set 0 is shown as 1.
            mSet.setText(String.valueOf(set.set + 1));

            mReps.setText(String.valueOf(set.reps));
            mReps.setTextColor(ContextCompat.getColor(mContext, enable ? R.color.text_primary : R.color.text_secondary));
            mReps.setEnabled(enable);
            mReps.setInputType(InputType.TYPE_CLASS_NUMBER);

            mWeight.setText(WeightUtils.formatWeight(set.weight, false));
            mWeight.setTextColor(ContextCompat.getColor(mContext, enable ? R.color.text_primary : R.color.text_secondary));
            mWeight.setEnabled(enable);
            mWeight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            mReps.setTextChangedListener(s -> {
                // An empty field counts as 0 reps. With the switch on, row 0 writes its value into
                // every later set and into that row's reps field; those rows' own listeners only
                // update their own set, so nothing cascades further.
                set.reps = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
                if(position == 0 && sameSets) {
                    for(int i=1;i<mExercise.sets.size();i++) {
                        mExercise.sets.get(i).reps = set.reps;
                        OSEditText repsView = (OSEditText) mParent.getChildAt(i).findViewById(R.id.reps);
                        repsView.setText(String.valueOf(set.reps));
                    }
                }
            });
            // When the keyboard closes, an empty field is refilled with 0 so the shown text
            // matches the 0 the change listener stored.
            mReps.setKeyboardDismissedListener(()-> {
                if(mReps.getText().toString().trim().length() == 0) {
                    mReps.setText(String.valueOf(0));
                }
                mReps.clearFocus();
                KeyboardUtils.hide(mContext, mReps);
            });
            // Next fills an empty field with 0; returning false leaves the event unconsumed, so
            // default handling still runs.
            mReps.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(mReps.getText().toString().trim().length() == 0) {
                        mReps.setText(String.valueOf(0));
                    }
                }
                return false;
            });

            mWeight.setTextChangedListener(s -> {
                // Blank input or a lone dot parses as 0. When the unit preference is "kg", the
                // typed number passes through WeightUtils.kgToLb before it is stored; otherwise it
                // is stored as typed.
                double weight = s.length() == 0 || s.toString().trim().equals(".") ? 0D : Double.parseDouble(s.toString());
                set.weight = OSPreferences.getString(OSPreference.WEIGHT_UNIT).equals("kg") ? WeightUtils.kgToLb(weight) : weight;
                // With the switch on, row 0 copies the stored weight into each later set and
                // writes its formatted text into that row's weight field.
                if(position == 0 && sameSets) {
                    for (int i = 1; i < mExercise.sets.size(); i++) {
                        mExercise.sets.get(i).weight = set.weight;
                        OSEditText weightView = (OSEditText) mParent.getChildAt(i).findViewById(R.id.weight_label);
                        weightView.setText(String.valueOf(WeightUtils.formatWeight(set.weight, false)));
                    }
                }
            });
            // Same refill-and-hide handling as the reps field when the keyboard closes.
            mWeight.setKeyboardDismissedListener(() -> {
                if(mWeight.getText().toString().trim().length() == 0) {
                    mWeight.setText(String.valueOf(0));
                }
                mWeight.clearFocus();
                KeyboardUtils.hide(mContext, mWeight);
            });
            // Unlike reps, which reacts to Next, this field reacts to Done: it fills an empty
            // value with 0 and closes the keyboard, still returning false.
            mWeight.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                if(actionId ==  EditorInfo.IME_ACTION_DONE) {
                    if (mWeight.getText().toString().trim().length() == 0) {
                        mWeight.setText(String.valueOf(0));
                    }
                    mWeight.clearFocus();
                    KeyboardUtils.hide(mContext, mWeight);
                }
                return false;
            });
            // The first row cannot be removed, so this button never empties the list, which the
            // add button and the switch rely on when reading the last and first set.
            remove.setEnabled(position != 0);
            remove.setTint(ContextCompat.getColor(mContext, position == 0 ? R.color.text_disabled : R.color.text_secondary));
            remove.setOnClickListener(v -> {
                // Removes the bound set object (matched with equals), then rebuilds all rows
                // through the sets holder so indices and listeners match the shorter list.
                mExercise.sets.remove(set);
                mSetsHolder.bindSets(mParent);
            });
        }
    }

    /**
     * Picker dialog content: tapping the exercise field opens a modal suggestion popup anchored to
     * it, and choosing an item sets mExercise.
     */
    class ExercisePickerViewHolder {
        @Bind(R.id.exercise) OSTextView mExerciseView;
        @Bind(R.id.buttonNegative) OSTextView mCancel;
        @Bind(R.id.buttonPositive) OSTextView mNext;

        public ExercisePickerViewHolder(View view)  {
            ButterKnife.bind(this, view);
            final ListPopupWindow exercises = new ListPopupWindow(mContext);
            final ExerciseSuggestionAdapter adapter = new ExerciseSuggestionAdapter(mContext);
            exercises.setAdapter(adapter);
            exercises.setAnchorView(mExerciseView);
            exercises.setModal(true);
            adapter.setOnItemClickListener((adapterView, row, position, id) -> {
                // A selection enables Next, recolors it to the theme color, shows the exercise
                // name and closes the popup.
                mNext.setTextColor(ContextCompat.getColor(mContext, R.color.theme_primary));
                mNext.setEnabled(true);
                mExercise = adapter.getItem(position);
                mExerciseView.setText(adapter.getItem(position).name);
                exercises.dismiss();
            });
            // Suggestions are requested once per picker dialog and appended to the adapter through
            // addAll.
            ExerciseCalls.getExercises(null, 0, adapter::addAll, null);
            mExerciseView.setOnClickListener(v -> {
                exercises.show();
            });
        }
    }
}
