/*
 * Shows the user's current training program, or a list of programs to browse when there is none,
 * by swapping the visibility of two root views. onRefresh fetches the current program. On success
 * it stores it in mProgram and calls bindCurrentProgram, which fills the header, the next-workout
 * card, the exercise list and the start button, then loads the latest workout log. On failure it
 * shows the browse list and starts its billing processor, and a 404 clears mProgram. The options
 * menu is built from mProgram, so both refresh outcomes invalidate it, and results from launched
 * screens either refresh again or rebind from the cached program.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.ExerciseCalls;
import co.lormelin.android.api.ProgramCalls;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.api.WorkoutCalls;
import co.lormelin.android.common.DateHelper;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.common.StringUtils;
import co.lormelin.android.common.WorkoutSessionManager;
import co.lormelin.android.common.WorkoutTimerManager;
import co.lormelin.android.common.WorkoutUtils;
import co.lormelin.android.model.ExerciseWeight;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.model.trainer.Workout;
import co.lormelin.android.model.trainer.WorkoutSession;
import co.lormelin.android.ui.activity.WorkoutSessionActivity;
import co.lormelin.android.ui.adapter.AdapterFactory;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.adapter.viewholder.BrowseProgramsViewHolder;
import co.lormelin.android.ui.adapter.viewholder.SetWeightViewHolder;
import co.lormelin.android.ui.adapter.viewholder.WorkoutSessionViewHolder;
import co.lormelin.android.ui.adapter.viewholder.WorkoutViewHolder;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.fragment.launcher.BrowseProgramsFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.ProgramFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.WorkoutHistoryFragment_Launcher;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSSwipeRefreshLayout;
import co.lormelin.android.ui.view.OSTextView;

import java.util.ArrayList;
import java.util.Calendar;

public class CurrentProgramFragment extends OSListFragment implements SwipeRefreshLayout.OnRefreshListener {

  private final String TAG = "CurrentProgramFragment";

  @Bind(R.id.swipe_refresh)
  protected OSSwipeRefreshLayout mSwipeRefreshLayout;

  @Bind(R.id.programs)
  protected View mProgramsView;
  /**
   * Drives the browse-programs list held in the same layout. It is created in onCreateView, its
   * billing processor is initialized whenever that list is shown, and it is released when the list
   * is hidden or the fragment is destroyed.
   */
  private BrowseProgramsViewHolder mProgramsHolder;

  @Bind(R.id.current_program)
  protected ScrollView mCurrentProgramView;
  @Bind(R.id.program_name)
  protected OSTextView mName;
  @Bind(R.id.author)
  protected OSTextView mAuthor;
  @Bind(R.id.banner)
  protected OSImageView mBanner;
  @Bind(R.id.info)
  protected View mInfo;
  @Bind(R.id.next_workout_background)
  protected View mNextWorkoutBackground;
  @Bind(R.id.next_workout_title)
  protected OSTextView mNextWorkoutTitle;
  @Bind(R.id.next_workout_date)
  protected OSTextView mNextWorkoutDate;
  @Bind(R.id.next_workout)
  protected OSTextView mNextWorkout;
  @Bind(R.id.divider)
  protected View mDivider;
  @Bind(R.id.start)
  protected View mStart;
  @Bind(R.id.start_icon)
  protected OSImageView mStartIcon;
  @Bind(R.id.exercises_divider)
  protected View mExercisesDivider;
  @Bind(R.id.workout)
  protected View mWorkout;
  @Bind(R.id.last_workout)
  protected View mLastWorkout;
  @Bind(R.id.history)
  protected View mHistory;

  /**
   * Null until a refresh succeeds, and reset to null on a 404. bindCurrentProgram dereferences it
   * and its owner and programUser, so it is only called once this is set.
   */
  private Program mProgram;
  /**
   * The workout log shown in the last-workout card. It is filled from the first entry of the
   * user's logs or from the data of an activity result.
   */
  private WorkoutSession mWorkoutSession;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
    // invoked.
    setHasOptionsMenu(true);
  }

  @Override
  public @Nullable
  View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_current_program, container, false);
    // Must run before any bound field is touched below, including by onRefresh.
    ButterKnife.bind(this, view);

    mProgramsHolder = new BrowseProgramsViewHolder(mContext, view);
    mProgramsHolder.bind();
    mProgramsHolder.mPrograms.setOnScrollListener(mScrollListenerController);

    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
    mSwipeRefreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelOffset(R.dimen.refresh_offset));
    // Returning true tells the layout the child can still scroll up, so the pull gesture scrolls
    // the ScrollView instead of refreshing. For example, scrollY 120 gives true and no refresh,
    // while scrollY 0 lets the refresh start.
    mSwipeRefreshLayout.setOnChildScrollUpListener(() -> mCurrentProgramView.getScrollY() > 0);

    // The first load runs on every view creation, after binding, so the callbacks find their views
    // in place.
    onRefresh();
    return view;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 9:
      case 11:
        // Code 11 is the one passed when opening program details and the program browser.
        // RESULT_OK fetches the program again, while any other result rebinds from the cached
        // mProgram without refetching it, which rereads the saved-session state and reloads the
        // last log.
        if (resultCode == Activity.RESULT_OK) {
          onRefresh();
        } else {
          if (mProgram != null) bindCurrentProgram();
        }
        break;
      case 10:
        if (resultCode == Activity.RESULT_OK) {
          // The result can carry a session under this extra; when it does not, the latest log is
          // fetched instead.
          mWorkoutSession = data.getParcelableExtra("co.lormelin.android.DATA");
          if (mWorkoutSession == null) {
            loadWorkoutSession();
          } else {
            bindWorkoutSession();
          }
        }
        break;
    }
  }

  @Override
  public String getTitle() {
    return getString(R.string.app_name);
  }

  @Override
  public void onRefresh() {
    ProgramCalls.getCurrentProgram(response -> {
      mSwipeRefreshLayout.setRefreshing(false);
      mProgramsView.setVisibility(View.GONE);
      mCurrentProgramView.setVisibility(View.VISIBLE);
      // The browse list is hidden on this path, so its billing processor is released.
      mProgramsHolder.releaseBillingProcessor();

      mProgram = response;
      mContext.invalidateOptionsMenu();
      bindCurrentProgram();
    }, errorResponse -> {
      mSwipeRefreshLayout.setRefreshing(false);
      mCurrentProgramView.setVisibility(View.GONE);
      mProgramsView.setVisibility(View.VISIBLE);
      mProgramsHolder.initializeBillingProcessor();

      // The boolean goes back to ProgramCalls: true for a 404, which here means no current program
      // and clears mProgram, and false for any other code, which leaves mProgram as it was.
      if (errorResponse.code() == 404) {
        mProgram = null;
        mContext.invalidateOptionsMenu();
        return true;
      }
      return false;
    });
  }

  private void bindCurrentProgram() {
    mName.setText(mProgram.name);
    mBanner.setImageUrl(mProgram.bannerURL);

    String authorName = mProgram.owner.username;
    String authorLabel = mContext.getString(R.string.label_program_owner, authorName);
    SpannableString span = new SpannableString(authorLabel);
    // Both spans cover the trailing part of the label that is as long as the username, so the
    // label string is expected to end with the name. For example, the label "by coach" (8 chars)
    // with the name "coach" (5) gets the bold and the colour on indices 3 to 8.
    span.setSpan(new StyleSpan(Typeface.BOLD), authorLabel.length() - authorName.length(), authorLabel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_primary_light)), authorLabel.length() - authorName.length(), authorLabel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    mAuthor.setText(span);

    // Uses request code 11, so an OK result from the details screen triggers a full refresh in
    // onActivityResult.
    mInfo.setOnClickListener(view -> ProgramFragment_Launcher.launchForResult(mContext, mProgram, 11));

    // The last-log request is issued on every bind, whether or not the program is completed.
    loadWorkoutSession();

    OSAdapter<Workout> workoutAdapter = AdapterFactory.create(mContext, WorkoutViewHolder.class, 0);
    // The holder wraps the existing mWorkout view from this layout instead of inflating a new one.
    WorkoutViewHolder workoutViewHolder = new WorkoutViewHolder(workoutAdapter, mWorkout);

    mHistory.setOnClickListener(view -> WorkoutHistoryFragment_Launcher.launch(mContext));

    // A completed program offers a reset instead of the exercise list, and currentWorkout is not
    // read on this branch. It has the layout's own look, the reset icon untinted.
    if (mProgram.programUser.completed) {
      mNextWorkoutTitle.setText(R.string.label_next_workout);
      mNextWorkoutBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
      mNextWorkoutDate.setText(R.string.label_program_finished);
      mNextWorkoutDate.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
      mNextWorkout.setText(R.string.label_program_finished_summary);
      mNextWorkout.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));
      mDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_separator));
      mStartIcon.setTint(0);
      mStartIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_reset));

      mExercisesDivider.setVisibility(View.GONE);
      workoutViewHolder.mExercises.setVisibility(View.GONE);
    } else {
      mStartIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_play));

      mExercisesDivider.setVisibility(View.VISIBLE);
      workoutViewHolder.mExercises.setVisibility(View.VISIBLE);
      // currentWorkout must be non-null on this branch, since it is bound here and its name is
      // read below.
      workoutViewHolder.bind(mProgram.currentWorkout);

      mNextWorkout.setText(mProgram.currentWorkout.name);

      // A saved session switches the card to the highlighted in-progress look. Otherwise it shows
      // the next workout's date on white, with the play icon tinted in the theme colour.
      if (WorkoutSessionManager.getInstance().sessionSaved()) {
        mNextWorkoutTitle.setText(R.string.title_current_workout);
        mNextWorkoutBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme_primary));
        mNextWorkoutDate.setText(R.string.label_in_progress);
        mNextWorkoutDate.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary_light));
        mNextWorkout.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary_light));
        mDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_disabled_light));
        mStartIcon.setTint(ContextCompat.getColor(mContext, R.color.white));
      } else {
        mNextWorkoutTitle.setText(R.string.label_next_workout);
        mNextWorkoutBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mNextWorkoutDate.setText(getNextWorkoutDate());
        mNextWorkoutDate.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
        mNextWorkout.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));
        mDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_separator));
        mStartIcon.setTint(ContextCompat.getColor(mContext, R.color.theme_primary));
      }
    }

    // Completion is checked when the button is clicked, not when it is bound, so the branch
    // follows the current programUser.
    mStart.setOnClickListener(view -> {
      if (mProgram.programUser.completed) {
        new OSDialog().setContext(mContext).setTitle(R.string.dialog_reset_program)
          .setMessage(R.string.dialog_reset_program_summary)
          .setPositiveButton(R.string.button_reset, dialogView -> ProgramCalls.restartCurrentProgram(response -> {
            // After a reset, the new programUser is stored, the current workout is fetched, and
            // then the whole screen is rebound. Both error callbacks are null.
            mProgram.programUser = response;
            WorkoutCalls.getCurrentWorkout(workoutResponse -> {
              mProgram.currentWorkout = workoutResponse;
              bindCurrentProgram();
            }, null);
          }, null))
          .setNegativeButton(R.string.cancel, null)
          .show();
      } else {
        // Exercises without a base weight need one entered before the session starts
        ArrayList<ExerciseWeight> newExercises = new ArrayList<>();
        for (Exercise exercise: mProgram.currentWorkout.exercises) {
          // A baseWeight of -1 marks an exercise the user has no weight for; only its id and name
          // are carried into the weight dialog.
          if (exercise.baseWeight == -1) {
            ExerciseWeight exerciseWeight = new ExerciseWeight();
            exerciseWeight.id = exercise.id;
            exerciseWeight.name = exercise.name;
            newExercises.add(exerciseWeight);
          }
        }

        final ExerciseWeight.ExerciseWeightGroup exerciseWeightGroup = new ExerciseWeight.ExerciseWeightGroup();
        exerciseWeightGroup.exercises = newExercises;

        // When every exercise already has a base weight, the session starts without a dialog.
        if (newExercises.size() == 0) {
          WorkoutSessionActivity.launch(mContext, mProgram.currentWorkout, false);
        } else {
          RecyclerView recyclerView = new RecyclerView(mContext);
          recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
          // Freezing the list keeps it from scrolling or relaying out while it sits inside the
          // dialog.
          recyclerView.setLayoutFrozen(true);
          OSAdapter<ExerciseWeight> adapter = AdapterFactory.create(mContext, SetWeightViewHolder.class, R.layout.list_item_set_weight);
          adapter.setItems(newExercises);
          recyclerView.setAdapter(adapter);

          new OSDialog().setContext(mContext).setTitle(R.string.dialog_new_exercises).setMessage(R.string.dialog_new_exercises_message)
            .setCustomView(recyclerView).setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.okay, dialogView -> {
              // Runs as a chain: post the entered weights, then refetch the current program and
              // replace mProgram, then clear and end any saved session, and only then launch the
              // workout from the refetched currentWorkout.
              ExerciseCalls.postExerciseUsers(exerciseWeightGroup, response -> ProgramCalls.getCurrentProgram(programResponse -> {
                mProgram = programResponse;
                WorkoutSessionManager.getInstance().clearSavedSession();
                WorkoutSessionManager.getInstance().endSession();
                WorkoutSessionActivity.launch(mContext, mProgram.currentWorkout, false);
              }, null), null);
            }).show();
        }
      }
    });
  }

  private void loadWorkoutSession() {
    // The user id comes from the stored session details. Only the first returned log is shown.
    UserCalls.getLogs(SessionManager.getInstance().getUserDetails().get("userId"), 0, workoutSessions -> {
      if (workoutSessions.size() > 0) {
        mWorkoutSession = workoutSessions.get(0);
        bindWorkoutSession();
      } else {
        // An empty log list hides the card, and bindWorkoutSession makes it visible again.
        mLastWorkout.setVisibility(View.GONE);
      }
    }, null);
  }

  private void bindWorkoutSession() {
    mLastWorkout.setVisibility(View.VISIBLE);
    OSAdapter<WorkoutSession> lastWorkoutAdapter = AdapterFactory.create(mContext, WorkoutSessionViewHolder.class, R.layout.list_item_workout_session);
    WorkoutSessionViewHolder holder = new WorkoutSessionViewHolder(lastWorkoutAdapter, mLastWorkout);
    holder.bind(mWorkoutSession, -1);
  }

  private String getNextWorkoutDate() {
    String nextDate;
    // With no recorded last workout, the label reads "today". Otherwise WorkoutUtils computes the
    // next date from the program, and DateHelper formats it from epoch milliseconds.
    if (StringUtils.isEmpty(mProgram.programUser.lastWorkoutDate)) {
      nextDate = getString(R.string.label_today);
    } else {
      Calendar calendar = WorkoutUtils.getNextWorkout(mProgram);
      DateHelper dateHelper = new DateHelper(calendar.getTime().getTime());
      nextDate = dateHelper.getDateStamp();
    }
    return nextDate;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case R.id.action_change_program:
        // Uses the same request code 11 as the details screen, so picking a program and returning
        // OK refreshes this fragment.
        BrowseProgramsFragment_Launcher.launchForResult(mContext, 11);
        break;
      case R.id.action_leave_program:
        ProgramCalls.leaveCurrentProgram(response -> {
          // After leaving the program, the running workout timer is stopped before the screen is
          // refreshed.
          WorkoutTimerManager.getInstance().stopTimer();
          onRefresh();
        }, null);
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu is cleared before inflating because invalidateOptionsMenu rebuilds it each time,
    // and inflating again would add the items twice.
    menu.clear();
    inflater.inflate(R.menu.current_program, menu);

    menu.findItem(R.id.action_change_program).setVisible(mProgram != null);
    // Change program needs only a program, while leave program also needs a non-null programUser
    // whose active flag is set.
    menu.findItem(R.id.action_leave_program).setVisible(mProgram != null && mProgram.programUser != null && mProgram.programUser.active);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the billing processor of the browse list, which is created in onCreateView, whether
    // or not that list is showing.
    mProgramsHolder.releaseBillingProcessor();
  }
}
