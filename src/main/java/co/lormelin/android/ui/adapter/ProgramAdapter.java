/*
 * Lists a program's workouts below one header row. Position 0 is view type 0, the program header,
 * and every later position is a workout row, so item lookups shift back by one and the count grows
 * by one. The billing processor is only stored here for holders to fetch.
 */
package co.lormelin.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.model.trainer.Workout;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;
import co.lormelin.android.ui.adapter.viewholder.ProgramHeaderViewHolder;
import co.lormelin.android.ui.adapter.viewholder.WorkoutViewHolder;

import com.anjlab.android.iab.v3.BillingProcessor;

public class ProgramAdapter extends OSAdapter<Workout> {
	private Program mProgram;
	private BillingProcessor mBillingProcessor;

	public ProgramAdapter(OSActivity context, BillingProcessor billingProcessor) {
		super(context);
		mBillingProcessor = billingProcessor;
	}

	public Program getProgram() {
		return mProgram;
	}

	public void setProgram(Program program) {
		mProgram = program;
		// The program must be non-null; its workouts become the list items.
		setItems(program.workouts);
	}

	@Override
	public OSViewHolder<Workout> onCreateViewHolder(ViewGroup parent, int viewType) {
		OSViewHolder<Workout> viewHolder;
		LayoutInflater inflater = LayoutInflater.from(mContext);

		// View type 0 builds the header; any other value builds a workout row.
		switch(viewType) {
			case 0:
				viewHolder = new ProgramHeaderViewHolder(this, inflater.inflate(R.layout.list_header_program, parent, false));
				break;
			case 1:
			default:
				viewHolder = new WorkoutViewHolder(this, inflater.inflate(R.layout.list_item_workout, parent, false));
				break;
		}

		return viewHolder;
	}

	@Override
	public OSViewHolder<Workout> onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public Workout getItem(int position) {
		// Header offset: position 3 returns the workout at index 2.
		return super.getItem(position - 1);
	}

	@Override
	public int getItemCount() {
		// An empty workout list still gives a count of 1, the header.
		return super.getItemCount() + 1;
	}

	public BillingProcessor getBillingProcessor() {
		return mBillingProcessor;
	}
}
