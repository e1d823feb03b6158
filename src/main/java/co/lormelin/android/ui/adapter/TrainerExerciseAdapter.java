/*
 * Feeds a RecyclerView with the exercises held in mData plus one trailing footer and no header, by
 * filling in the hooks of HeaderFooterRecyclerViewAdapter. Content positions that the base class
 * reports as selected get view type EXPANDED_ITEM, which onCreateContentItemViewHolder maps to the
 * expanded layout. Every other content row uses type 0 and the compact layout. Binding is passed
 * to each holder's bind(position), so the holders read their own data through the adapter.
 */
package co.lormelin.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;
import co.lormelin.android.ui.adapter.viewholder.TrainerExerciseExpandedViewHolder;
import co.lormelin.android.ui.adapter.viewholder.TrainerExerciseViewHolder;
import co.lormelin.android.ui.adapter.viewholder.TrainerFooterViewHolder;

/**
 * This class adapts RecyclerView.ViewHolders to a list of trainer exercises followed by a single
 * footer. A selected content item is shown with the expanded ViewHolder, thus the item type must be
 * fetched to choose which ViewHolder to inflate for the item at a certain position
 */
public class TrainerExerciseAdapter extends HeaderFooterRecyclerViewAdapter<Exercise> {
	/**
	 * View type for a selected exercise. Any value other than 0 that reaches
	 * onCreateContentItemViewHolder also inflates the expanded layout, because only 0 is tested
	 * there.
	 */
	private static final int EXPANDED_ITEM = 1;

	public TrainerExerciseAdapter(OSActivity context) {
		super(context);
	}

	@Override
	protected int getHeaderItemCount() {
		return 0;
	}

	@Override
	protected int getFooterItemCount() {
		return 1;
	}

	@Override
	protected int getContentItemCount() {
		// A null list counts as empty, so only the footer row is shown before data has been set.
		return mData == null ? 0 : mData.size();
	}

	@Override
	protected OSViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
		// Returns null because this list declares zero header items.
		return null;
	}

	@Override
	protected OSViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.list_footer_trainer, parent, false);
		return new TrainerFooterViewHolder(this, view);
	}

	@Override
	protected OSViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
		// Type 0 comes from getContentItemViewType for unselected rows. For example, if position 3
		// is selected it reports 1, so that row takes the else branch and gets the expanded
		// holder.
		if (contentViewType == 0) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_trainer_exercise, parent, false);
			return new TrainerExerciseViewHolder(this, view);
		} else {
			View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_trainer_exercise_expanded, parent, false);
			return new TrainerExerciseExpandedViewHolder(this, view);
		}
	}

	@Override
	protected void onBindHeaderItemViewHolder(OSViewHolder headerViewHolder, int position) {
		return;
	}

	@Override
	protected void onBindFooterItemViewHolder(OSViewHolder footerViewHolder, int position) {
		footerViewHolder.bind(position);
	}

	@Override
	protected void onBindContentItemViewHolder(OSViewHolder contentViewHolder, int position) {
		contentViewHolder.bind(position);
	}

	@Override
	protected int getContentItemViewType(int position) {
		return isSelected(position) ? EXPANDED_ITEM : 0;
	}
}
