/*
 * Drives a program browser that has a free tab and a premium tab above one RecyclerView, and
 * connects it to Play billing. bind must run before billing is set up, because
 * onBillingInitialized hands the processor to the adapter that bind creates. The list starts on
 * paid programs. A tap on the other tab swaps the highlight colors and replaces the adapter's
 * items with the matching server list. releaseBillingProcessor frees the processor so that
 * initializeBillingProcessor can be called again later.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.ProgramCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.ProgramsAdapter;
import co.lormelin.android.ui.view.OSTextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;

public class BrowseProgramsViewHolder implements BillingProcessor.IBillingHandler {
	@Bind(R.id.program_list)
	public RecyclerView mPrograms;
	@Bind(R.id.free)
	public OSTextView mFree;
	@Bind(R.id.premium)
	public OSTextView mPremium;

	private OSActivity mContext;
	private ProgramsAdapter mAdapter;
	private BillingProcessor mBillingProcessor;
	/**
	 * Starts false to match the paid list that bind loads first, so a first tap on premium does
	 * nothing until free has been chosen.
	 */
	private boolean mShowingFree = false;

	public BrowseProgramsViewHolder(OSActivity context, View view) {
		mContext = context;
		ButterKnife.bind(this, view);
	}

	public void bind() {
		mAdapter = new ProgramsAdapter(mContext);
		mPrograms.setLayoutManager(new LinearLayoutManager(mContext));
		mPrograms.setAdapter(mAdapter);

		mFree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap on the tab that is already shown is ignored, so no repeated request is
				// sent.
				if (!mShowingFree) {
					mShowingFree = true;

					mFree.setTextColor(ContextCompat.getColor(mContext, R.color.theme_primary));
					mPremium.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));

					ProgramCalls.getFreePrograms(new SuccessCallback() {
						@Override
						public void onSuccess(Object response) {
							mAdapter.setItems((ArrayList) response);
						}
					}, null);
				}
			}
		});

		mPremium.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mShowingFree) {
					mShowingFree = false;

					mPremium.setTextColor(ContextCompat.getColor(mContext, R.color.theme_primary));
					mFree.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));

					ProgramCalls.getPaidPrograms(new SuccessCallback() {
						@Override
						public void onSuccess(Object response) {
							mAdapter.setItems((ArrayList) response);
						}
					}, null);
				}
			}
		});

		ProgramCalls.getPaidPrograms(new SuccessCallback() {
			@Override
			public void onSuccess(Object response) {
				mAdapter.setItems((ArrayList) response);
			}
		}, null);
	}

	public void initializeBillingProcessor() {
		// The library calls back into this object, including onBillingInitialized once the billing
		// service is ready.
		mBillingProcessor = new BillingProcessor(mContext, mContext.getString(R.string.play_license_key), this);
	}

	public void releaseBillingProcessor() {
		// The null check makes a second release, or a release without a prior initialize, do
		// nothing.
		if (mBillingProcessor != null) {
			mBillingProcessor.release();
			mBillingProcessor = null;
		}
	}

	@Override
	public void onProductPurchased(String s, TransactionDetails transactionDetails) {

	}

	@Override
	public void onPurchaseHistoryRestored() {

	}

	@Override
	public void onBillingError(int i, Throwable throwable) {

	}

	@Override
	public void onBillingInitialized() {
		mAdapter.setBillingProcessor(mBillingProcessor);
		mAdapter.notifyDataSetChanged();
	}
}
