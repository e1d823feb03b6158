/*
 * Fills one list row for a training program, taken from the adapter item at a position: title,
 * banner, author line, summary, days, minutes, difficulty dots and a price or owned label. Prices
 * come from the ProgramsAdapter's billing processor, which is used only when it is present and
 * initialized. Because holders are reused, bind resets the strike view and the text size and
 * replaces the info click listener each time.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.common.AnalyticsManager;
import co.lormelin.android.common.StringUtils;
import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.ui.adapter.ProgramsAdapter;
import co.lormelin.android.ui.fragment.launcher.ProgramFragment_Launcher;
import co.lormelin.android.ui.view.AutoResizeTextView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;

public class ProgramViewHolder extends OSViewHolder<Program> {

    @Bind(R.id.name) AutoResizeTextView mName;
    @Bind(R.id.author) OSTextView mAuthor;
    @Bind(R.id.summary) OSTextView mSummary;
    @Bind(R.id.banner) OSImageView mBanner;
    @Bind(R.id.status) OSTextView mOwned;
    @Bind(R.id.strike) View mStrike;
    @Bind(R.id.info) View mInfo;

    @Bind(R.id.days) OSTextView mDays;
    @Bind(R.id.minutes) OSTextView mMinutes;

    @Bind(R.id.difficulty) OSTextView mDifficulty;
    @Bind(R.id.difficulty_1) OSImageView mDifficulty1;
    @Bind(R.id.difficulty_2) OSImageView mDifficulty2;
    @Bind(R.id.difficulty_3) OSImageView mDifficulty3;

    public ProgramViewHolder(ProgramsAdapter adapter, View view) {
        super(adapter, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(int pos) {
        final Program program = mAdapter.getItem(pos);

        // The listener captures this position's program. It launches the program screen with
        // request code 11 and logs a button event with the program name.
        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgramFragment_Launcher.launchForResult(mContext, program, 11);
                AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "View program", program.name);
            }
        });

        // Hidden first on each bind, and only the sale branch shows it again, so a reused row
        // keeps no strike from an earlier item.
        mStrike.setVisibility(View.GONE);

        // An unlocked program shows the owned label only if it has a product id. One without a
        // product id shows no label at all.
        if (program.unlocked) {
            if (StringUtils.isEmpty(program.productId)) {
                mOwned.setVisibility(View.GONE);
            } else {
                mOwned.setVisibility(View.VISIBLE);
                mOwned.setText(R.string.label_owned);
            }
        } else {
            // The cast holds because the constructor only takes a ProgramsAdapter. With no
            // processor, or one not yet initialized, the label is hidden.
            BillingProcessor billingProcessor = ((ProgramsAdapter) mAdapter).getBillingProcessor();
            if (billingProcessor != null && billingProcessor.isInitialized()) {
                SkuDetails skuDetails = billingProcessor.getPurchaseListingDetails(program.productId);

                mOwned.setVisibility(View.VISIBLE);
                switch (skuDetails.currency) {
                    case "CAD": case "USD": case "GBP":
                        if (program.salePercentage > 0) {
                            // The first character of priceText is used as the symbol. The list
                            // price is priceValue divided by salePercentage, rounded to two
                            // decimals: for example, 7.99 and 0.8 give 9.9875, Math.round(998.75)
                            // is 999, and the row shows 9.99 above the current price on a second
                            // line.
                            String currencySymbol = skuDetails.priceText.substring(0, 1);
                            double nonSalePrice = skuDetails.priceValue / program.salePercentage;
                            mOwned.setText(currencySymbol + Math.round(nonSalePrice * 100) / 100d + "\n" +
                                    skuDetails.priceText);

                            mStrike.setVisibility(View.VISIBLE);
                        } else {
                            mOwned.setText(skuDetails.priceText);
                        }

                        break;
                    // Any currency other than the three listed shows only priceText, with no sale
                    // line.
                    default:
                        mOwned.setText(skuDetails.priceText);
                }
            } else {
                mOwned.setVisibility(View.GONE);
            }
        }

        mName.setTextSize(mContext.getResources().getDimension(R.dimen.program_name_max_size));
        mName.setText(program.name);
        mBanner.setImageUrl(program.bannerURL);

        String username = program.owner.username;
        String owner = mContext.getString(R.string.label_program_owner, username);
        SpannableString spannableString = new SpannableString(owner);
        // Both spans cover the last username.length() characters of the formatted label, so they
        // rely on the string ending with the username. For example, a 12-character label and a
        // 5-character username give the range 7 to 12.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), owner.length() - username.length(), owner.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_primary_light)),
                owner.length() - username.length(), owner.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mAuthor.setText(spannableString);

        mSummary.setText(program.summary);
        mDays.setText(R.string.label_days_detail, program.days);
        mMinutes.setText(R.string.label_minutes_detail, program.duration);

        // Dot n is filled when difficulty is at least n, so difficulty 2 fills two dots and leaves
        // the third as an outline.
        mDifficulty1.setImageResource(program.difficulty >= 1 ?
                R.drawable.circle : R.drawable.circle_outline_1dp);
        mDifficulty2.setImageResource(program.difficulty >= 2 ?
                R.drawable.circle : R.drawable.circle_outline_1dp);
        mDifficulty3.setImageResource(program.difficulty >= 3 ?
                R.drawable.circle : R.drawable.circle_outline_1dp);

        // Only 1, 2 and 3 set the label text. Any other value leaves the text as it was.
        switch (program.difficulty) {
            case 1:
                mDifficulty.setText(R.string.label_difficulty_beginner);
                break;
            case 2:
                mDifficulty.setText(R.string.label_difficulty_intermediate);
                break;
            case 3:
                mDifficulty.setText(R.string.label_difficulty_advanced);
                break;
        }
    }
}
