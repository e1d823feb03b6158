/*
 * Fills the header row of a program screen from the Program and BillingProcessor held by the
 * adapter, and wires up its auto-increment switch and join button. bind sets texts, colors and
 * visibility from the program's unlocked flag, product id and programUser, then installs listeners
 * that read the same Program object when they fire. Joining or leaving replaces
 * program.programUser with the server response and asks the adapter to rebind item 0, so the
 * header redraws from the updated object. The switch listener and its failure callback share
 * mResettingAutoIncrement to undo a failed toggle without sending another request.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.api.ProgramCalls;
import co.lormelin.android.common.AnalyticsManager;
import co.lormelin.android.common.WorkoutSessionManager;
import co.lormelin.android.common.WorkoutTimerManager;
import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.model.trainer.Workout;
import co.lormelin.android.ui.adapter.ProgramAdapter;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;

public class ProgramHeaderViewHolder extends OSViewHolder<Workout> {

    /**
     * These fields are filled by the generated view binder, which assigns the package-private
     * fields directly.
     */
    @Bind(R.id.banner)
    OSImageView mBanner;

    @Bind(R.id.premium_label)
    OSTextView mPremiumLabel;

    @Bind(R.id.name)
    OSTextView mName;

    @Bind(R.id.author)
    OSTextView mAuthor;

    @Bind(R.id.auto_increment_title)
    OSTextView mAutoIncrementTitle;

    @Bind(R.id.auto_increment_summary)
    OSTextView mAutoIncrementSummary;

    @Bind(R.id.auto_increment)
    SwitchCompat mAutoIncrement;

    @Bind(R.id.program_status)
    OSTextView mProgramStatus;

    @Bind(R.id.join)
    OSTextView mJoin;

    @Bind(R.id.guarantee)
    OSTextView mGuarantee;

    @Bind(R.id.days_layout)
    View mDaysLayout;

    @Bind(R.id.minutes_layout)
    View mMinutesLayout;

    @Bind(R.id.days)
    OSTextView mDays;

    @Bind(R.id.duration)
    OSTextView mDuration;

    @Bind(R.id.description)
    OSTextView mDescription;

    @Bind(R.id.requirements)
    OSTextView mRequirements;

    /**
     * Set only by the failure callback, just before it flips the switch back, so the listener call
     * caused by that flip skips the server request; the listener clears it afterwards.
     */
    private boolean mResettingAutoIncrement = false;

    public ProgramHeaderViewHolder(ProgramAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bind(int position) {
        Program program = ((ProgramAdapter) mAdapter).getProgram();
        BillingProcessor billingProcessor = ((ProgramAdapter) mAdapter).getBillingProcessor();

        // INVISIBLE rather than GONE keeps the label's space when the product id is null or empty,
        // so the layout does not shift between free and paid programs.
        mPremiumLabel.setVisibility(TextUtils.isEmpty(program.productId) ? View.INVISIBLE : View.VISIBLE);
        mPremiumLabel.setText(program.unlocked ? R.string.label_owned : R.string.label_premium);
        mName.setText(program.name);
        mBanner.setImageUrl(program.bannerURL);

        String authorName = program.owner.username;
        String authorLabel = mContext.getString(R.string.label_program_owner, authorName);
        SpannableString authorText = new SpannableString(authorLabel);
        // Both spans cover the last authorName.length() characters of the formatted label. For
        // example, a 12-character label with a 5-character name gets spans from 7 to 12, which
        // styles the name when the format places it at the end.
        authorText.setSpan(new StyleSpan(Typeface.BOLD), authorLabel.length() - authorName.length(), authorLabel.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        authorText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_primary_light)), authorLabel.length() - authorName.length(), authorLabel.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mAuthor.setText(authorText);

        // Only a user with an active programUser record can change auto-increment; otherwise the
        // switch is disabled and its texts use dimmer colors.
        if (program.programUser != null && program.programUser.active) {
            mAutoIncrement.setEnabled(true);
            mAutoIncrementTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
            mAutoIncrementSummary.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));
            mProgramStatus.setText(R.string.label_in_program);
        } else {
            mAutoIncrement.setEnabled(false);
            mAutoIncrementTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));
            mAutoIncrementSummary.setTextColor(ContextCompat.getColor(mContext, R.color.text_disabled));
            mProgramStatus.setText(R.string.label_not_in_program);
        }

        // With no program record yet, the switch shows as on. The previous bind's listener is
        // removed first, so setting the state sends no toggle.
        mAutoIncrement.setOnCheckedChangeListener(null);
        mAutoIncrement.setChecked(program.programUser == null || program.programUser.autoIncrement);
        mAutoIncrement.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            // A user toggle sends the request. The reverting setChecked re-enters this listener
            // with the flag set, so that pass sends nothing, and the line below clears the flag
            // for the next real toggle.
            if (!mResettingAutoIncrement) {
                // On failure, revert the switch without triggering another toggle
                ProgramCalls.toggleAutoIncrement(null, response -> {
                    mResettingAutoIncrement = true;
                    mAutoIncrement.setChecked(!isChecked);

                    return false;
                });
            }

            mResettingAutoIncrement = false;
        }));

        // There are three cases. An unlocked, active program shows Leave, an unlocked but inactive
        // one shows Join, and a locked one shows an unlock label. The guarantee appears only for a
        // locked program whose store listing was found.
        if (program.unlocked) {
            if (program.programUser != null && program.programUser.active) {
                mJoin.setText(R.string.label_leave);
                mGuarantee.setVisibility(View.GONE);
            } else {
                mJoin.setText(R.string.label_join);
                mGuarantee.setVisibility(View.GONE);
            }
        } else {
            // With no listing for the product id, the button shows an unlock label without a
            // price.
            SkuDetails product = billingProcessor.getPurchaseListingDetails(program.productId);

            if (product != null) {
                mJoin.setText(R.string.button_unlock_price, product.priceText);
                mGuarantee.setVisibility(View.VISIBLE);
            } else {
                mJoin.setText(R.string.button_unlock);
                mGuarantee.setVisibility(View.GONE);
            }
        }

        // The lambda captures the Program object, so these checks read its state at click time,
        // including a programUser already replaced by an earlier join or leave.
        mJoin.setOnClickListener(view -> {
            if (program.unlocked) {
                if (program.programUser != null && program.programUser.active) {
                    ProgramCalls.leaveCurrentProgram(response -> {
                        program.programUser = response;
                        // Rebinding item 0 with the new programUser refreshes the button label,
                        // status text and switch.
                        mAdapter.notifyItemChanged(0);

                        // Stop the timer and clear the saved workout session
                        WorkoutTimerManager.getInstance().stopTimer();
                        WorkoutSessionManager.getInstance().clearSavedSession();

                        // mContext is used as an Activity here; both the join and the leave
                        // response callbacks set RESULT_OK.
                        mContext.setResult(Activity.RESULT_OK);
                    }, null);
                } else {
                    AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "Join program", program.name);

                    ProgramCalls.joinProgram(program.id, response -> {
                        program.programUser = response;
                        mAdapter.notifyItemChanged(0);

                        // Stop the timer and clear the saved workout session
                        WorkoutTimerManager.getInstance().stopTimer();
                        WorkoutSessionManager.getInstance().clearSavedSession();

                        mContext.setResult(Activity.RESULT_OK);
                    }, null);
                }
            } else {
                AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "Purchase program", program.name);
                // This only starts the store purchase; nothing on the Program changes here.
                billingProcessor.purchase(mContext, program.productId);
            }
        });

        mDays.setText(String.valueOf(program.days));
        mDuration.setText(String.valueOf(program.duration));
        mDescription.setText(program.description);
        mRequirements.setText(program.requirements);

        // Tapping the days or minutes blocks only sends an analytics event.
        mDaysLayout.setOnClickListener(view -> AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "Program: Days"));
        mMinutesLayout.setOnClickListener(view -> AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "Program: Minutes"));
    }
}
