/*
 * Shows one exercise on pages of a view pager: its cover, tips, description and numbered
 * instructions; fields for editing and saving reps and weight; and a list of past workout
 * sessions. onCreate injects the exercise argument, and onCreateView binds the views, wires every
 * listener, then fires both refresh listeners to load fresh exercise data and the log. The pending
 * values mNewReps and mNewWeight are shared state: bindInformation and the text listeners write
 * them, and the save button posts them. When the unit preference is "kg", typed weight is
 * converted with WeightUtils.kgToLb before it is stored. Results from request code 10 edit single
 * rows of the history adapter.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.ExerciseCalls;
import co.lormelin.android.common.AnalyticsManager;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.common.KeyboardUtils;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.common.WeightUtils;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.WorkoutSession;
import co.lormelin.android.ui.OSViewPager;
import co.lormelin.android.ui.adapter.ExerciseLogAdapter;
import co.lormelin.android.ui.adapter.ExerciseViewPagerAdapter;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;
import co.lormelin.android.ui.view.PagerTitleStrip;

import java.util.ArrayList;

public class ExerciseFragment extends OSFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set from the fragment arguments by FragmentArgsHelper.inject in onCreate, and replaced whole
     * when the information refresh succeeds.
     */
    @FragmentArg public Exercise mExercise;

    @Bind(R.id.pager) OSViewPager mPager;
    @Bind(R.id.pager_title_strip) PagerTitleStrip mPagerTitleStrip;
    @Bind(R.id.swipe_refresh_information) SwipeRefreshLayout mSwipeRefreshInformation;
    @Bind(R.id.cover_frame) View mCoverFrame;
    @Bind(R.id.cover) OSImageView mCover;
    @Bind(R.id.tips) LinearLayout mTips;
    @Bind(R.id.description) OSTextView mDescription;
    @Bind(R.id.instructions) LinearLayout mInstructions;
    @Bind(R.id.unit) OSTextView mUnit;
    @Bind(R.id.reps) OSEditText mReps;
    @Bind(R.id.weight) OSEditText mWeight;
    @Bind(R.id.save) OSTextView mSave;
    @Bind(R.id.swipe_refresh_history) SwipeRefreshLayout mSwipeRefreshHistory;
    @Bind(R.id.logs) RecyclerView mHistory;
    @Bind(R.id.no_workouts) OSTextView mNoWorkouts;

    /**
     * Kept as fields so that onCreateView can call them directly for the first load, as well as
     * registering them with the swipe layouts.
     */
    private SwipeRefreshLayout.OnRefreshListener mInformationRefreshListener, mHistoryRefreshListener;
    private OSAdapter<WorkoutSession> mHistoryAdapter;
    /**
     * Values that Save will post; they start from the exercise's last values and follow edits to
     * the two fields.
     */
    private int mNewReps;
    private double mNewWeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before updateActionBar, because getTitle reads mExercise.
        FragmentArgsHelper.inject(this);
        updateActionBar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);
        ButterKnife.bind(this, view);

        mPager.setAdapter(new ExerciseViewPagerAdapter(mContext));
        // Keeps up to two pages on each side of the current one alive, so their bound views and
        // listeners are not torn down while paging.
        mPager.setOffscreenPageLimit(2);
        // The preference holds the start page index as a string; a value that is not a number
        // would throw NumberFormatException here.
        mPager.setCurrentItem(Integer.parseInt(OSPreferences.getString(OSPreference.DEFAULT_EXERCISE_VIEW)));
        mPagerTitleStrip.setViewPager(mPager);

        // Shows the exercise passed in as an argument at once; the refresh below replaces it when
        // the server answers.
        bindInformation();
        mCoverFrame.setOnClickListener(v -> {
            AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "Watch exercise video");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mExercise.videoURL));
            startActivity(intent);
        });
        // On success the fetched exercise replaces mExercise, and both the title and the page
        // contents are rebuilt from it. On error only the spinner stops and the old data stays
        // shown; the handler returns false.
        mInformationRefreshListener = () -> ExerciseCalls.getExercise(mExercise.id, response -> {
            mSwipeRefreshInformation.setRefreshing(false);
            mExercise = response;
            updateActionBar();
            bindInformation();
        }, response -> {
            mSwipeRefreshInformation.setRefreshing(false);
            return false;
        });
        mSwipeRefreshInformation.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        mSwipeRefreshInformation.setOnRefreshListener(mInformationRefreshListener);
        // An empty field counts as 0 reps, so clearing the field does not reach Integer.parseInt.
        mReps.setTextChangedListener(s -> mNewReps = (s.length() == 0) ? 0 : Integer.parseInt(s.toString()));
        mReps.setKeyboardDismissedListener(() -> {
            AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Change max reps");
            // A blank field is filled with "0" when the keyboard closes, so the shown text matches
            // the 0 held in mNewReps.
            if (mReps.getText().toString().trim().length() == 0) {
                mReps.setText(String.valueOf(0));
            }
            mReps.clearFocus();
            KeyboardUtils.hide(mContext);
        });
        mReps.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Change max reps");
                if (mReps.getText().toString().trim().length() == 0) {
                    mReps.setText(String.valueOf(0));
                }
            }
            // Returning false leaves the action to default handling, so NEXT still moves focus on
            // to the weight field.
            return false;
        });
        mWeight.setTextChangedListener(s -> {
            // An empty field or a lone "." counts as 0, so typing ".5" does not fail at its first
            // character. With the unit set to "kg", typing 100 stores kgToLb(100) in mNewWeight,
            // not 100.
            double weight = (s.length() == 0 || s.toString().trim().equals(".")) ? 0 : Double.parseDouble(s.toString());
            mNewWeight = OSPreferences.getString(OSPreference.WEIGHT_UNIT).equals("kg") ? WeightUtils.kgToLb(weight) : weight;
        });
        mWeight.setKeyboardDismissedListener(() -> {
            AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Change max weight");
            if (mWeight.getText().toString().trim().length() == 0) {
                mWeight.setText(String.valueOf(0));
            }
            mWeight.clearFocus();
            KeyboardUtils.hide(mContext);
        });
        mWeight.setOnEditorActionListener((v, actionId, event) -> {
            // DONE on the last field closes the keyboard here, unlike the reps field, which hands
            // focus on.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Change max weight");
                if (mWeight.getText().toString().trim().length() == 0) {
                    mWeight.setText(String.valueOf(0));
                }
                mWeight.clearFocus();
                KeyboardUtils.hide(mContext);
            }
            return false;
        });
        // Posts whatever the fields last held. On success the values are copied into mExercise, so
        // a later rebind shows them. No error handler is passed.
        mSave.setOnClickListener(v -> ExerciseCalls.postExerciseUser(mExercise.id, mNewReps, mNewWeight, response -> {
            mExercise.lastReps = mNewReps;
            mExercise.lastWeight = mNewWeight;
            mContext.makeToast(R.string.toast_updated_max_weight);
        }, null));

        mHistoryAdapter = new ExerciseLogAdapter(mContext, mExercise);
        mHistory.setLayoutManager(new LinearLayoutManager(mContext));
        mHistory.setAdapter(mHistoryAdapter);
        mHistoryRefreshListener = () -> ExerciseCalls.getExerciseLog(mExercise.id, response -> {
            mSwipeRefreshHistory.setRefreshing(false);
            mHistoryAdapter.setItems(response);
            // An empty log hides the list and shows the no-workouts message in its place; a failed
            // load does the same.
            mHistory.setVisibility(response.size() > 0 ? View.VISIBLE : View.GONE);
            mNoWorkouts.setVisibility(response.size() > 0 ? View.GONE : View.VISIBLE);
        }, response -> {
            mSwipeRefreshHistory.setRefreshing(false);
            mHistory.setVisibility(View.GONE);
            mNoWorkouts.setVisibility(View.VISIBLE);
            return false;
        });
        mSwipeRefreshHistory.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        mSwipeRefreshHistory.setOnRefreshListener(mHistoryRefreshListener);

        // Starts both network loads as soon as the view exists, with no swipe from the user.
        mInformationRefreshListener.onRefresh();
        mHistoryRefreshListener.onRefresh();

        return view;
    }

    /**
     * Refills the information page from mExercise; it runs on creation and again after each
     * successful refresh.
     */
    private void bindInformation() {
        mCover.setImageUrl(mExercise.coverURL);
        // Clearing first stops tips from an earlier bind piling up under the new ones.
        mTips.removeAllViews();
        // A null list is replaced with an empty one, so the loop simply adds no rows.
        if (mExercise.tips == null) mExercise.tips = new ArrayList<>();
        for (int i = 0; i < mExercise.tips.size(); i++) {
            View tip = LayoutInflater.from(mContext).inflate(R.layout.list_item_numbered, mTips, false);
            ((OSTextView) tip.findViewById(R.id.number)).setText(String.valueOf(i + 1));
            ((OSTextView) tip.findViewById(R.id.text)).setText(mExercise.tips.get(i));
            mTips.addView(tip);
        }
        mDescription.setText(mExercise.description);
        mInstructions.removeAllViews();
        if (mExercise.instructions == null) mExercise.instructions = new ArrayList<>();
        for (int i = 0; i < mExercise.instructions.size(); i++) {
            View instruction = LayoutInflater.from(mContext).inflate(R.layout.list_item_numbered, mInstructions, false);
            ((OSTextView) instruction.findViewById(R.id.number)).setText(String.valueOf(i + 1));
            ((OSTextView) instruction.findViewById(R.id.text)).setText(mExercise.instructions.get(i));
            mInstructions.addView(instruction);
        }
        mUnit.setText(R.string.label_weight, OSPreferences.getString(OSPreference.WEIGHT_UNIT));
        mNewReps = mExercise.lastReps;
        // Negative last values are shown as 0.
        mReps.setText(String.valueOf(Math.max(0, mExercise.lastReps)));
        mNewWeight = mExercise.lastWeight;
        mWeight.setText(String.valueOf(WeightUtils.formatWeight(Math.max(0, mExercise.lastWeight), false)));

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // The result carries the edited session and its position in the adapter.
                if (resultCode == Activity.RESULT_OK) {
                    WorkoutSession session = data.getParcelableExtra("co.lormelin.android.DATA");
                    int position = data.getIntExtra("co.lormelin.android.POSITION", -1);
                    // -1 is the default used when no position came back; such a result is ignored.
                    if (position != -1) {
                        // A missing session means the log entry was deleted
                        if (session == null) mHistoryAdapter.removeItem(position);
                        else mHistoryAdapter.replaceItem(position, session);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getTitle() {
        // Gives an empty title when no exercise is set.
        return (mExercise == null) ? "" : mExercise.name;
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

}
