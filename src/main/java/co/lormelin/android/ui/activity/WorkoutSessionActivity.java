/*
 * Hosts one workout session: it reads the session and a read-only flag from the launching intent,
 * shows the session's date with a collapsible calendar for changing it, and hands the session to
 * the WorkoutSessionManager singleton before placing a WorkoutSessionFragment that displays it.
 * The manager saves the session on pause and ends it on destroy, so the fragment and the menu
 * actions share that state through the singleton. Menu actions skip or reset a session whose
 * created stamp is empty, or delete one that has a stamp, and report back to the caller through
 * the activity result.
 */
package co.lormelin.android.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.UserWorkoutCalls;
import co.lormelin.android.api.WorkoutCalls;
import co.lormelin.android.common.AnalyticsManager;
import co.lormelin.android.common.DateHelper;
import co.lormelin.android.common.WorkoutSessionManager;
import co.lormelin.android.common.WorkoutTimerManager;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.Workout;
import co.lormelin.android.model.trainer.WorkoutSession;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.fragment.WorkoutSessionFragment;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import java.util.ArrayList;
import java.util.Date;

public class WorkoutSessionActivity extends OSActivity {
    private final String TAG = "WorkoutSessionFragment";

    @Bind(R.id.date) protected OSTextView mDate;
    @Bind(R.id.dropdown) protected OSImageView mDropdown;
    @Bind(R.id.dropdown_group) protected View mDropdownGroup;
    @Bind(R.id.calendar) protected CompactCalendarView mCalendarView;
    @Bind(R.id.calendar_container) protected FrameLayout mCalendarContainer;

    /**
     * Intent extra keys written by launch and read back in onCreate.
     */
    public static final String ARG_WORKOUT_SESSION = "workout_session";
    public static final String ARG_READ_ONLY = "read_only";

    private WorkoutSessionFragment mFragment;
    /**
     * Flipped only by the dropdown group's click handler; picks both the caret rotation and the
     * calendar container's target height.
     */
    private boolean mCalendarOpen = false;
    /**
     * Overwritten in onCreate by the POSITION extra; Bundle.getInt yields 0 when that extra is
     * absent, as it is for screens started through launch.
     */
    private int mPosition = -1;
    private WorkoutSession mWorkoutSession;

    // Static launch call
    public static void launch(OSActivity context, Workout workout, boolean readOnly) {
        // Make a session with no ID
        WorkoutSession session = new WorkoutSession();
        // With no created stamp set, onCreate hides the date row and the menu offers skip and
        // reset rather than delete.
        session.workout = workout;
        session.workoutId = workout.id;

        Intent intent = new Intent(context, WorkoutSessionActivity.class);
        intent.putExtra(ARG_WORKOUT_SESSION, session);
        intent.putExtra(ARG_READ_ONLY, readOnly);
        // Request code 9 reaches the caller's onActivityResult, with RESULT_OK set by the skip and
        // delete paths.
        context.startActivityForResult(intent, 9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_top_in, R.anim.activity_bottom_out);

        setContentView(R.layout.activity_workout_session);
        ButterKnife.bind(this);
        // This parcelled session is the object the calendar listeners change and the object the
        // manager receives below.
        mWorkoutSession = getIntent().getExtras().getParcelable(ARG_WORKOUT_SESSION);
        mPosition = getIntent().getExtras().getInt("co.lormelin.android.POSITION");

        // Set calendar
        if (TextUtils.isEmpty(mWorkoutSession.created)) {
            mDate.setVisibility(View.GONE);
            mDropdown.setVisibility(View.GONE);
            mDropdownGroup.setOnClickListener(null);
        } else {
            DateHelper helper = new DateHelper(mWorkoutSession.created);
            mDate.setVisibility(View.VISIBLE);
            mDate.setText(helper.getDateStamp());
            mDropdown.setVisibility(View.VISIBLE);

            // Set up calendar view
            mCalendarView.setCurrentDate(helper.getDate());
            mCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
                @Override public void onDayClick(Date dateClicked) {
                    AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "Workout calendar date changed");
                    // Set time to 12:00
                    dateClicked.setHours(12);
                    DateHelper newHelper = new DateHelper(dateClicked.getTime());
                    mDate.setText(newHelper.getDateStamp());
                    // The picked day is stored back into the session as an ISO 8601 string, so the
                    // change reaches whatever the manager later saves.
                    mWorkoutSession.created = newHelper.getISO8601();
                    // Runs the dropdown group's click handler, which flips mCalendarOpen and
                    // animates the container, so a pick collapses the calendar.
                    mDropdownGroup.callOnClick();
                }

                // Scrolling to another month also moves the session date, to that month's first
                // day, but leaves the calendar open.
                @Override public void onMonthScroll(Date firstDayOfNewMonth) {
                    // Set time to 12:00
                    firstDayOfNewMonth.setHours(12);
                    DateHelper newHelper = new DateHelper(firstDayOfNewMonth.getTime());
                    mDate.setText(newHelper.getDateStamp());
                    mWorkoutSession.created = newHelper.getISO8601();
                }
            });

            // Set behavior for calendar expand/collapse (only if a date is set)
            mDropdownGroup.setOnClickListener(v -> {
                AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, (mCalendarOpen ? "Close" : "Open") + " workout calendar");
                mCalendarOpen = !mCalendarOpen;
                // Animate caret
                mDropdown.animate().rotation(mCalendarOpen ? 180f : 0f);
                // Animate calendar container expanding
                final ViewGroup.LayoutParams params = mCalendarContainer.getLayoutParams();
                // Animates from the current layout height to the toolbar height plus, when
                // opening, the calendar's measured height; for example, a 56 px toolbar and a 300
                // px calendar give 356 when opening and 56 when closing.
                ObjectAnimator animator = ObjectAnimator.ofInt(params, "height", params.height, mToolbar.getHeight() + (mCalendarOpen ? mCalendarView.getHeight() : 0));
                // Each frame copies the animated value into the params and reassigns them to the
                // container so the new height is laid out.
                animator.addUpdateListener(animation -> {
                    params.height = (Integer) animation.getAnimatedValue();
                    mCalendarContainer.setLayoutParams(params);
                });
                animator.start();
            });
        }

        // The manager gets the session before the fragment is created, and the read-only flag
        // defaults to false when the extra is missing.
        WorkoutSessionManager.getInstance().startSession(this, mWorkoutSession);
        WorkoutSessionManager.getInstance().setReadOnly(getIntent().getExtras().getBoolean(ARG_READ_ONLY, false));
        mFragment = new WorkoutSessionFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_frame, mFragment)
                .commit();
    }

    /**
     * Returns the POSITION extra given by the caller, or 0 when none was passed.
     */
    public int getPosition() {
        return mPosition;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves through the manager every time the screen leaves the foreground.
        WorkoutSessionManager.getInstance().saveSession();
    }

    /**
     * Release session
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WorkoutSessionManager.getInstance().endSession();
    }

    @Override
    public void onBackPressed() {
        // Back handling is handed to the fragment along with this activity; nothing here finishes
        // the activity directly.
        mFragment.onBackPressed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed and consumed, so the default key handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void reloadToolbar() {
        super.reloadToolbar();
        if (mToolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.theme_primary_dark));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Clearing the light-status-bar flag makes the system draw light status icons over
                // the dark primary colour set above.
                int currentFlags = mToolbar.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                mToolbar.setSystemUiVisibility(currentFlags);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu in the inherited field, then tints the navigation icon and each item icon
        // with the light text colour; items without an icon are skipped.
        mMenu = menu;
        if (this.mToolbar != null) {
            int menuTextColor = ContextCompat.getColor(this, R.color.text_primary_light);
            Drawable drawable = mToolbar.getNavigationIcon();
            if (drawable != null) {
                drawable.setColorFilter(menuTextColor, PorterDuff.Mode.SRC_ATOP);
                mToolbar.setNavigationIcon(drawable);
            }

            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    icon.setColorFilter(menuTextColor, PorterDuff.Mode.SRC_ATOP);
                    item.setIcon(icon);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.workout_session, menu);
        // Skip is visible only for sessions without a created stamp; the second item is titled
        // reset for those and delete otherwise.
        menu.findItem(R.id.skip).setVisible(TextUtils.isEmpty(mWorkoutSession.created));
        menu.findItem(R.id.reset).setTitle(getString(TextUtils.isEmpty(mWorkoutSession.created) ? R.string.menu_reset : R.string.menu_delete, ""));

        final String overflowDesc = getString(R.string.abc_action_menu_overflow_description);
        final ViewGroup decor = (ViewGroup) this.getWindow().getDecorView();
        // The overflow button is not in the view tree yet when the menu is inflated, so a one-shot
        // pre-draw listener finds it by its content description and tints it white.
        decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the search and tint run on a single draw only.
                decor.getViewTreeObserver().removeOnPreDrawListener(this);

                final ArrayList<View> outViews = new ArrayList<>();
                decor.findViewsWithText(outViews, overflowDesc, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                if (!outViews.isEmpty() && (outViews.get(0) instanceof ImageView)) {
                    ImageView overflowButton = (ImageView) outViews.get(0);

                    final Drawable drawable = overflowButton.getDrawable();
                    drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    overflowButton.setImageDrawable(null);
                    // Clearing and resetting the drawable makes the button take up the newly
                    // tinted drawable.
                    overflowButton.setImageDrawable(drawable);
                }
                // Returning false cancels this draw pass, so the frame is drawn again with the
                // tinted icon.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.skip:
                // In read-only mode skip only shows a toast and makes no call.
                if (WorkoutSessionManager.getInstance().isReadOnly()) {
                    makeToast(R.string.toast_workout_preview);
                } else {
                    OSDialog dialog = new OSDialog();
                    dialog.setContext(this)
                            .setTitle(R.string.dialog_skip_workout_title)
                            .setMessage(R.string.dialog_skip_workout)
                            .setPositiveButton(R.string.yes, v -> {
                                // The activity returns RESULT_OK and closes only once
                                // skipCurrentWorkout invokes its callback.
                                WorkoutCalls.skipCurrentWorkout(input -> {
                                    setResult(RESULT_OK);
                                    finish();
                                }, null);
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }
                break;
            case R.id.reset:
                // An empty created stamp selects reset; a session with a stamp is deleted instead.
                if (TextUtils.isEmpty(mWorkoutSession.created)) {
                    // Reset workout session
                    AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "Reset workout");
                    OSDialog dialog = new OSDialog();
                    dialog.setContext(this)
                            .setTitle(R.string.menu_reset)
                            .setMessage(R.string.dialog_reset_workout)
                            .setNegativeButton(R.string.cancel, v -> {
                                AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "Reset workout cancelled");
                            })
                            .setPositiveButton(R.string.okay, v -> {
                                AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "Reset workout confirmed");
                                // Clears completed sets on each exercise, then drops the saved
                                // copy and restarts the manager with the same session object, so
                                // the fragment redraws an empty session and the timer starts from
                                // stopped.
                                for (Exercise exercise : mWorkoutSession.workout.exercises) {
                                    exercise.completedSets = null;
                                }
                                WorkoutSessionManager.getInstance().clearSavedSession();
                                WorkoutSessionManager.getInstance().startSession(this, mWorkoutSession);
                                WorkoutTimerManager.getInstance().stopTimer();
                                mFragment.notifyDataSetChanged();
                            })
                            .show();
                } else {
                    // Delete workout session if it's been created
                    new OSDialog()
                            .setContext(this)
                            .setTitle(getString(R.string.menu_delete, ""))
                            .setMessage(R.string.dialog_delete_workout)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.okay, v -> {
                                // The manager's session ends and the activity finishes only inside
                                // the delete callback, returning the stored position in the result
                                // intent; the timer is stopped at once, before the call reports
                                // back.
                                UserWorkoutCalls.deleteWorkoutSession(mWorkoutSession.id, input -> {
                                    WorkoutSessionManager.getInstance().endSession();
                                    Intent intent = new Intent();
                                    intent.putExtra("co.lormelin.android.POSITION", mPosition);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }, null);
                                WorkoutTimerManager.getInstance().stopTimer();
                            }).show();
                }
                // Reset and delete consume the item here, while skip breaks out of the switch and
                // also passes the item to the superclass.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the fragment; the superclass handler is not called.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so the exit transition pairs with the entry transition set in
        // onCreate.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_top_out);
    }
}
