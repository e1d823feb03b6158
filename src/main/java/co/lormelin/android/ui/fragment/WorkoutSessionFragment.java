/*
 * Shows the exercises of the workout held by the shared session manager and drives a rest-timer
 * panel that slides up from the bottom. Creating the view fills the list and registers a set
 * listener. In a new session, finishing a set starts the timer service and the shared timer unless
 * every set of that exercise is done, failing a set switches the panel to its failed state, and
 * cancelling stops the timer. A one-shot layout listener reattaches to a timer that already
 * exists. onTimerFinish hides the panel, and onDestroy unregisters the listeners.
 */
package co.lormelin.android.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.common.WorkoutSessionManager;
import co.lormelin.android.common.WorkoutTimerManager;
import co.lormelin.android.interfaces.SetCompletedListener;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.ExerciseSet;
import co.lormelin.android.model.trainer.WorkoutSession;
import co.lormelin.android.service.WorkoutTimerService;
import co.lormelin.android.ui.adapter.TrainerExerciseAdapter;
import co.lormelin.android.ui.view.OSTextView;
import co.lormelin.android.ui.view.TrainerTimerView;

public class WorkoutSessionFragment extends OSFragment implements WorkoutTimerManager.TimerListener {
	@Bind(R.id.exercises) public RecyclerView mExercises;
	@Bind(R.id.timer_overlay) public View mTimerOverlay;
	@Bind(R.id.timer_panel) public View mTimerPanel;
	@Bind(R.id.timer_text) public OSTextView mTimerText;
	@Bind(R.id.timer) public TrainerTimerView mTimer;
	@Bind(R.id.ready) public OSTextView mTimerReady;

	private WorkoutSession mWorkoutSession;
	private TrainerExerciseAdapter mAdapter;
	private LinearLayoutManager mLayoutManager;
	private SetCompletedListener mSetCompletedListener;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_workout_session, container, false);
		ButterKnife.bind(this, view);
		// The session comes from the shared manager rather than fragment arguments. It is read here,
		// as a fragment restored with a recreated activity is created before the activity starts the
		// session again.
		mWorkoutSession = WorkoutSessionManager.getInstance().getWorkoutSession();
		mAdapter = new TrainerExerciseAdapter(mContext);
		mLayoutManager = new LinearLayoutManager(mContext);
		mExercises.setLayoutManager(mLayoutManager);
		mExercises.setAdapter(mAdapter);
		mAdapter.setItems(mWorkoutSession.workout.exercises);
		// Consume clicks so they don't pass through the timer panel
		mTimerPanel.setOnClickListener(v -> {});
		// Tapping ready stops the shared timer early.
		mTimerReady.setOnClickListener(v -> WorkoutTimerManager.getInstance().stopTimer());
		// The listener is kept in a field so onDestroy can remove the same instance from the
		// shared manager.
		WorkoutSessionManager.getInstance().addSetCompletedListener(mSetCompletedListener = new SetCompletedListener() {
			@Override public void onSetCompleted(Exercise currentExercise) {
				boolean allSetsAreCompleted = true;
				// An empty completedSets list leaves the flag true, so the timer is stopped rather
				// than started.
				for (ExerciseSet set : currentExercise.completedSets) {
					if (!set.completed) {
						allSetsAreCompleted = false;
						break;
					}
				}
				// Only a new session reacts to sets; preview and completed sessions neither start
				// nor stop the timer.
				if (WorkoutSessionManager.getInstance().isNewSession()) {
					if (allSetsAreCompleted) {
						if (WorkoutTimerManager.hasInstance()) {
							WorkoutTimerManager.getInstance().stopTimer();
						}
					} else {
						// The panel is shown first, then the service is started with failed set to
						// false, and the timer view and this fragment are registered before
						// startTimer so they receive its first callbacks.
						showTimer(currentExercise);
						final Intent intent = new Intent(mContext, WorkoutTimerService.class);
						intent.putExtra("failed", false);
						mContext.startService(intent);
						WorkoutTimerManager.getInstance().addTimerListener(mTimer);
						WorkoutTimerManager.getInstance().addTimerListener(WorkoutSessionFragment.this);
						WorkoutTimerManager.getInstance().startTimer();
					}
				}
			}

			@Override public void onSetFailed(Exercise currentExercise) {
				// Failure only changes a timer that exists, so nothing happens when there is no
				// timer manager instance.
				if (WorkoutTimerManager.hasInstance() && WorkoutSessionManager.getInstance().isNewSession()) {
					final Intent intent = new Intent(mContext, WorkoutTimerService.class);
					intent.putExtra("failed", true);
					mContext.startService(intent);
					mTimerText.setText(R.string.label_rest_timer_failed);
					mTimer.setFailed();
				}
			}

			@Override
			public void onSetCancelled(Exercise previousExercise) {
				if (WorkoutTimerManager.hasInstance() && WorkoutSessionManager.getInstance().isNewSession()) {
					WorkoutTimerManager.getInstance().stopTimer();
				}
			}
		});
		final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				// Removed at once so the check runs only on the first layout, after rows exist for
				// showTimer to measure.
				mExercises.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// A timer that exists when the view is rebuilt gets its panel shown again and the
				// new views registered with it.
				if (WorkoutTimerManager.hasInstance() && WorkoutSessionManager.getInstance().isNewSession()) {
					showTimer(null);
					WorkoutTimerManager.getInstance().addTimerListener(mTimer);
					WorkoutTimerManager.getInstance().addTimerListener(WorkoutSessionFragment.this);
				}
			}
		};
		mExercises.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		return view;
	}

	private void showTimer(Exercise currentExercise) {
		// indexOf gives -1 when the exercise is not in the list, which is the case for the null
		// passed from the layout listener unless the list holds a null.
		final int index = mWorkoutSession.workout.exercises.indexOf(currentExercise);
		// Scroll the exercise row up if the timer panel would cover it
		final Rect rect = new Rect();
		// Child views are numbered from the first visible row, so position 5 with first visible 3
		// is child 2. When no child is found, rect stays empty.
		final View view = mLayoutManager.getChildAt(index - mLayoutManager.findFirstVisibleItemPosition());
		if (view != null) {
			view.getHitRect(rect);
		}
		final Rect panelRect = new Rect();
		mTimerPanel.getHitRect(panelRect);
		// The hidden panel sits translated down by its height, so removing the translation gives
		// its resting position: laid out at top 1500 and translated 300, the hit rect top 1800
		// becomes 1500.
		panelRect.offset(0, (int) -mTimerPanel.getTranslationY());
		// With a row bottom of 1600 and a panel top of 1500, the list scrolls by 100. An empty
		// rect has bottom 0 and does not scroll. Selected rows are left where they are.
		if (rect.bottom > panelRect.top && !mAdapter.isSelected(index)) {
			mExercises.smoothScrollBy(0, rect.bottom - panelRect.top);
		}
		// Bottom padding equal to the panel height lets the last rows scroll clear of the shown
		// panel.
		mExercises.setPadding(mExercises.getPaddingLeft(), mExercises.getPaddingTop(), mExercises.getPaddingRight(), mTimerPanel.getHeight());
		mTimerText.setText(R.string.label_rest_timer);
		// Animating to 0 returns the panel from its hidden offset to its laid-out position.
		mTimerPanel.animate().translationY(0f);
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean shouldShowBackButton() {
		return true;
	}

	@Override
	public String getTitle() {
		// The read-only check wins over the new-session check, so a read-only new session still
		// gets the preview title.
		return getString(WorkoutSessionManager.getInstance().isReadOnly()
				? R.string.title_workout_preview
				: WorkoutSessionManager.getInstance().isNewSession()
						? R.string.title_current_workout
						: R.string.title_completed_workout);
	}

	@Override
	public void onTimerStart() {
	}

	@Override
	public void onTimerUpdate(long elapsedMillis) {
	}

	@Override
	public void onTimerFinish() {
		// Undoes showTimer: the padding goes back to 0 and the panel slides down by its own height
		// out of view.
		mExercises.setPadding(mExercises.getPaddingLeft(), mExercises.getPaddingTop(), mExercises.getPaddingRight(), 0);
		mTimerPanel.animate().translationY(mTimerPanel.getHeight());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the set listener stops callbacks into a fragment whose views are gone. The
		// timer listeners are removed only if a timer manager exists.
		WorkoutSessionManager.getInstance().removeSetCompletedListener(mSetCompletedListener);
		if (WorkoutTimerManager.hasInstance()) {
			// Detaches the timer view and this fragment from the shared manager so they stop
			// receiving updates once the fragment is destroyed.
			WorkoutTimerManager.getInstance().removeTimerListener(mTimer);
			WorkoutTimerManager.getInstance().removeTimerListener(this);
		}
	}
}
