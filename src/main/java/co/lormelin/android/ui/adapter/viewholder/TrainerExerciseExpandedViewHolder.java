/*
 * Shows one workout exercise in its expanded form: name, weight unit, one editable row per set, an
 * add-set button, an options menu and a notes field. bind reads the exercise at the given adapter
 * position and wires listeners that write user edits straight back into that Exercise and report
 * set events to WorkoutSessionManager. Every change to the set list goes through bindSets, which
 * discards all set rows and rebuilds them from completedSets, so each row's captured index matches
 * the list. The inner set holder runs one row: completing, un-completing, editing reps and weight,
 * and deleting.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.common.AnalyticsManager;
import co.lormelin.android.common.KeyboardUtils;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.common.WeightTextFilter;
import co.lormelin.android.common.WeightUtils;
import co.lormelin.android.common.WorkoutSessionManager;
import co.lormelin.android.common.WorkoutTimerManager;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.ExerciseSet;
import co.lormelin.android.ui.adapter.TrainerExerciseAdapter;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.fragment.launcher.ExerciseFragment_Launcher;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

import java.util.ArrayList;

public class TrainerExerciseExpandedViewHolder extends OSViewHolder<Exercise> {
	private final String TAG = "TrainerExerciseViewHolder";

	@Bind(R.id.name) OSTextView mName;
	@Bind(R.id.expand) View mCollapse;
	@Bind(R.id.menu) View mMenu;
	@Bind(R.id.unit) OSTextView mUnit;
	@Bind(R.id.sets) LinearLayout mSets;
	@Bind(R.id.add_set) OSTextView mAddSet;
	@Bind(R.id.notes_layout) View mNotesLayout;
	@Bind(R.id.notes) OSEditText mNotes;

	private PopupMenu mPopupMenu;

	public TrainerExerciseExpandedViewHolder(TrainerExerciseAdapter adapter, View view) {
		super(adapter, view);
		ButterKnife.bind(this, view);
		// The popup is built once per holder and anchored to the menu icon; only its enabled items
		// and click listener are refreshed in each bind, because the position changes when the
		// holder is reused.
		mPopupMenu = new PopupMenu(mContext, mMenu);
		mPopupMenu.inflate(R.menu.exercise);
	}

	@Override
	public void bind(final int position) {
		final Exercise exercise = mAdapter.getItem(position);
		mName.setText(exercise.name);
		// The unit label is a formatted string filled with the weight unit taken from the
		// preferences.
		mUnit.setText(R.string.label_weight, OSPreferences.getString(OSPreference.WEIGHT_UNIT));

		mName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ExerciseFragment_Launcher.launch(mContext, exercise);
			}
		});

		// A null planned list is replaced with an empty one so the set rows can call
		// exercise.sets.size() when looking up their planned set.
		if(exercise.sets == null) {
			exercise.sets = new ArrayList<>();
		}

		bindSets(exercise, position);

		mAddSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Added set");
				ExerciseSet set;
				// A new set copies the values of the last set when one exists, so the user starts
				// from the previous reps and weight.
				if(exercise.completedSets.size() > 0) {
					set = WorkoutSessionManager.copySet(exercise.completedSets.get(exercise.completedSets.size() - 1));
				}else {
					set = new ExerciseSet();
				}
				// The number is read before the add, so it is the zero-based index of the new set:
				// with 3 sets the new one gets 3 and is shown as 4.
				set.set = exercise.completedSets.size();
				exercise.completedSets.add(set);
				bindSets(exercise, position);
			}
		});

		mCollapse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Collapse exercise view");
				// Collapsing is done by telling the adapter this position is no longer selected;
				// the keyboard is hidden too, since a set or note field may still hold focus.
				mAdapter.setSelected(position, false);
				KeyboardUtils.hide(mContext);
			}
		});

		mMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mPopupMenu.show();
			}
		});

		// Move up is disabled for the first item and move down for the last, so the adapter is not
		// asked to move past either end.
		mPopupMenu.getMenu().findItem(R.id.move_up).setEnabled(position > 0);

		mPopupMenu.getMenu().findItem(R.id.move_down).setEnabled(position < mAdapter.getItems().size() - 1);

		mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch(item.getItemId()) {
					case R.id.remove: {
						// Removal waits for the user to confirm in a dialog; cancelling does
						// nothing.
						new OSDialog()
							.setContext(mContext)
							.setTitle(R.string.dialog_remove_exercise)
							.setMessage(R.string.dialog_remove_exercise_summary)
							.setPositiveButton(R.string.yes, new View.OnClickListener() {
								@Override public void onClick(View v) {
									mAdapter.removeItem(position);
								}
							})
							.setNegativeButton(R.string.cancel, null)
							.show();
						return true;
					}
					case R.id.move_up: {
						mAdapter.moveUp(position);
						return true;
					}
					case R.id.move_down: {
						mAdapter.moveDown(position);
						return true;
					}
				}
				return false;
			}
		});

		mNotes.setTextChangedListener(new OSEditText.TextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s) {
				// Every edit is copied into the exercise at once, so the note needs no separate
				// save step.
				exercise.note = s.toString();
			}
		});

		mNotes.setText(exercise.note);
		mNotes.setKeyboardDismissedListener(new OSEditText.KeyboardDismissedListener() {
			@Override
			public void onKeyboardDismissed() {
				mNotes.clearFocus();
				KeyboardUtils.hide(mContext);
			}
		});
		mNotes.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing Next in the notes field only drops focus and hides the keyboard;
				// returning false leaves the default action handling in place.
				if(actionId == EditorInfo.IME_ACTION_NEXT) {
					mNotes.clearFocus();
					KeyboardUtils.hide(mContext);
				}
				return false;
			}
		});
	}

	/**
	 * All rows are rebuilt rather than updated, since a row holds its index and listeners captured
	 * at bind time and adding, deleting or completing a set can change them.
	 */
	private void bindSets(Exercise exercise, int position) {
		mSets.removeAllViews();
		for(int i = 0; i < exercise.completedSets.size(); i++) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_trainer_exercise_set, mSets, false);
			TrainerExerciseSetViewHolder viewHolder = new TrainerExerciseSetViewHolder(v);
			viewHolder.bind(exercise, i, position);
			mSets.addView(v);
		}
	}

	/**
	 * Binds one set row and turns its edits, completion toggles and delete action into changes on
	 * the exercise's completedSets, then asks the outer holder to rebuild the rows.
	 */
	class TrainerExerciseSetViewHolder {
		@Bind(R.id.set) OSTextView set;
		@Bind(R.id.reps) OSEditText reps;
		@Bind(R.id.weight_label) OSEditText weight;
		@Bind(R.id.completed) OSImageView completed;
		@Bind(R.id.menu) OSImageView menu;

		public TrainerExerciseSetViewHolder(View view) {
			ButterKnife.bind(this, view);

			// Create filters
			InputFilter[] filters = new InputFilter[weight.getFilters().length + 1];
			for(int i = 0; i < weight.getFilters().length; i++) {
				filters[i] = weight.getFilters()[i];
			}
			filters[weight.getFilters().length] = new WeightTextFilter();
			weight.setFilters(filters);
		}

		public void bind(final Exercise exercise, final int index, final int position) {
			final ExerciseSet set = exercise.completedSets.get(index);
			// A planned set is used only when index is below size minus one: with 3 planned sets,
			// rows 0 and 1 get one and row 2 gets null.
			final ExerciseSet baseSet = exercise.sets.size() - 1 > index ? exercise.sets.get(index) : null;

			this.set.setText(String.valueOf(set.set + 1));

			// A completed set shows its values as hints in disabled, non-editable fields; an open
			// set shows them as editable text.
			if(set.completed) {
				reps.setHint(String.valueOf(set.reps));
				reps.setEnabled(false);
				reps.setInputType(InputType.TYPE_NULL);

				weight.setHint(WeightUtils.formatWeight(set.weight, WeightUtils.isOriginalWeight(exercise, index)));
				weight.setEnabled(false);
				weight.setInputType(InputType.TYPE_NULL);

				completed.setImageResource(R.drawable.ic_check_circle);
				completed.setTint(ContextCompat.getColor(mContext, R.color.theme_primary));
				completed.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Expanded set un-completed");
						// Un-completing reports the cancel to the session before clearing the
						// flag, then redraws so the row becomes editable again.
						WorkoutSessionManager.getInstance().onSetCancelled(exercise);
						set.completed = false;
						bindSets(exercise, position);
					}
				});
			}else {
				reps.setText(String.valueOf(set.reps));
				reps.setEnabled(true);
				reps.setInputType(InputType.TYPE_CLASS_NUMBER);

				weight.setText(WeightUtils.formatWeight(set.weight, WeightUtils.isOriginalWeight(exercise, index)));
				weight.setEnabled(true);
				weight.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

				completed.setImageResource(R.drawable.ic_unselected);
				completed.setTint(ContextCompat.getColor(mContext, R.color.text_disabled));
				completed.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Expanded set completed");
						// Fewer reps than planned is reported as a completed set and then a failed
						// one; with no planned set the reps are never compared.
						if(baseSet != null && set.reps < baseSet.reps) {
							WorkoutSessionManager.getInstance().onSetCompleted(exercise);
							WorkoutSessionManager.getInstance().onSetFailed(exercise);
						}else {
							WorkoutSessionManager.getInstance().onSetCompleted(exercise);
						}
						set.completed = true;
						bindSets(exercise, position);
					}
				});
			}

			reps.setTextChangedListener(new OSEditText.TextChangedListener() {
				@Override
				public void onTextChanged(CharSequence s) {
					// Empty text counts as 0 reps.
					set.reps = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
				}
			});
			reps.setKeyboardDismissedListener(new OSEditText.KeyboardDismissedListener() {
				@Override
				public void onKeyboardDismissed() {
					AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Change reps");
					// Leaving the field empty writes back "0" so the row does not stay blank.
					if(reps.getText().toString().trim().length() == 0) {
						reps.setText(String.valueOf(0));
					}
					reps.clearFocus();
					KeyboardUtils.hide(mContext);
				}
			});
			reps.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if(actionId == EditorInfo.IME_ACTION_NEXT) {
						AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Change reps");
						if(reps.getText().toString().trim().length() == 0) {
							reps.setText(String.valueOf(0));
						}
					}
					return false;
				}
			});

			weight.setTextChangedListener(new OSEditText.TextChangedListener() {
				@Override
				public void onTextChanged(CharSequence s) {
					// An empty field or a lone decimal point counts as 0; anything else is parsed
					// as a decimal number.
					Double weight = s.length() == 0 || s.toString().trim().equals(".") ? 0.0 : Double.parseDouble(s.toString());
					// Weights are stored in pounds: when the unit preference is "kg" the typed
					// value goes through kgToLb, otherwise it is stored as typed.
					set.weight = OSPreferences.getString(OSPreference.WEIGHT_UNIT).equals("kg") ? WeightUtils.kgToLb(weight) : weight;
				}
			});
			weight.setKeyboardDismissedListener(new OSEditText.KeyboardDismissedListener() {
				@Override
				public void onKeyboardDismissed() {
					AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Change weight", "Single set");
					if(weight.getText().toString().trim().length() == 0) {
						weight.setText(String.valueOf(0));
					}
					weight.clearFocus();
					KeyboardUtils.hide(mContext);
				}
			});
			weight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Unlike reps, which reacts to Next, the weight field reacts to Done and also
					// drops focus and hides the keyboard.
					if(actionId == EditorInfo.IME_ACTION_DONE) {
						AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Change weight", "Single set");
						if(weight.getText().toString().trim().length() == 0) {
							weight.setText(String.valueOf(0));
						}
						weight.clearFocus();
						KeyboardUtils.hide(mContext);
					}
					return false;
				}
			});

			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A fresh popup is built on each tap, so its listener always sees this row's
					// current exercise and index.
					PopupMenu menu = new PopupMenu(mContext, TrainerExerciseSetViewHolder.this.menu);
					menu.inflate(R.menu.exercise_set);
					menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							switch(menuItem.getItemId()) {
								case R.id.action_delete_set: {
									AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Deleted set");
									// nextSets is cleared whenever a set is deleted.
									exercise.nextSets = null;
									exercise.completedSets.remove(index);
									boolean allSetsComplete = true;
									ArrayList<ExerciseSet> sets = exercise.completedSets;
									// Remaining sets are renumbered from 0 so their numbers match
									// their new positions; deleting set 1 of 0, 1, 2 leaves 0 and
									// 1.
									for(int i = 0; i < sets.size(); i++) {
										ExerciseSet set = sets.get(i);
										set.set = i;
										if(!set.completed) allSetsComplete = false;
									}
									bindSets(exercise, position);
									// If every remaining set is already completed, a running
									// workout timer is stopped.
									if(allSetsComplete && WorkoutTimerManager.hasInstance()) {
										WorkoutTimerManager.getInstance().stopTimer();
									}
									return true;
								}
							}
							return false;
						}
					});
					// Delete is disabled while only one set remains, so an exercise always keeps
					// at least one set row.
					menu.getMenu().findItem(R.id.action_delete_set).setEnabled(exercise.completedSets.size() > 1);
					menu.show();
				}
			});
		}
	}

}
