/*
 * Lists programs, inflating one ProgramViewHolder row per program from list_item_program. The
 * billing processor is not taken in the constructor. It stays null until setBillingProcessor is
 * called, and getBillingProcessor hands it to whoever asks.
 */
package co.lormelin.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.ProgramViewHolder;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.lanvilix.recycleradapter.MBViewHolder;

public class ProgramsAdapter extends OSAdapter<Program> {
	private BillingProcessor mBillingProcessor;

	public ProgramsAdapter(OSActivity context) {
		super(context);
	}

	@Override
	public MBViewHolder<Program> onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
		return new ProgramViewHolder(this, inflater.inflate(R.layout.list_item_program, container, false));
	}

	public void setBillingProcessor(BillingProcessor billingProcessor) {
		mBillingProcessor = billingProcessor;
	}

	public BillingProcessor getBillingProcessor() {
		return mBillingProcessor;
	}
}
