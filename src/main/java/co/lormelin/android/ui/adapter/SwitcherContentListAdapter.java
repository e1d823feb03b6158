/*
 * Adds one switcher header row, with a left and a right option, above a content list. Icons,
 * titles, the click listener and the current state are stored in public fields for
 * SwitcherViewHolder to read. The setters only store values, so a change shows only after the
 * header is rebound. Binding tints the selected side's icon with the theme colour and the other
 * icon with the text colour.
 */
package co.lormelin.android.ui.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.enums.SwitcherState;
import co.lormelin.android.interfaces.SwitcherAdapter;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;
import co.lormelin.android.ui.adapter.viewholder.SwitcherViewHolder;
import co.lormelin.android.ui.fragment.OSFragment;

public class SwitcherContentListAdapter extends ContentListAdapter implements SwitcherAdapter {
	public SwitcherState mSwitcherState;
	public Drawable mIconLeft, mIconRight;
	public String mTitleLeft, mTitleRight;
	public View.OnClickListener mOnSwitcherClickListener;
	/**
	 * Field initializers run after super(fragment) returns, so this reads mContext as the parent
	 * constructor left it.
	 */
	public Resources mRes = mContext.getResources();

	public SwitcherContentListAdapter(OSFragment fragment) {
		super(fragment);
	}

	@Override
	public OSViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.list_header_switcher, parent, false);
		return new SwitcherViewHolder(this, view);
	}

	@Override
	protected int getHeaderItemViewType(int position) {
		return position;
	}

	@Override
	public void onBindHeaderItemViewHolder(OSViewHolder viewHolder, final int position) {
		SwitcherViewHolder switcherViewHolder = (SwitcherViewHolder) viewHolder;

		// Any state other than LEFT takes the right-side branch, including null before setState is
		// first called.
		if (mSwitcherState == SwitcherState.LEFT) {
			switcherViewHolder.mIconLeft.setTint(mRes.getColor(R.color.theme_primary));
			switcherViewHolder.mLabelLeft.setTextColor(mRes.getColor(R.color.text_primary));
			switcherViewHolder.mIconRight.setTint(mRes.getColor(R.color.text_primary));
			switcherViewHolder.mLabelRight.setTextColor(mRes.getColor(R.color.text_primary));
		} else {
			switcherViewHolder.mIconRight.setTint(mRes.getColor(R.color.theme_primary));
			switcherViewHolder.mLabelRight.setTextColor(mRes.getColor(R.color.text_primary));
			switcherViewHolder.mIconLeft.setTint(mRes.getColor(R.color.text_primary));
			switcherViewHolder.mLabelLeft.setTextColor(mRes.getColor(R.color.text_primary));
		}
	}

	@Override
	public int getHeaderItemCount() {
		// Subclasses can add rows; the profile adapter returns 2.
		return 1;
	}

	public void setSwitcherIcons(@DrawableRes int resLeft, @DrawableRes int resRight) {
		// Resolves both ids to drawables, then delegates to the Drawable overload.
		setSwitcherIcons(mRes.getDrawable(resLeft), mRes.getDrawable(resRight));
	}

	public void setSwitcherIcons(Drawable iconLeft, Drawable iconRight) {
		mIconLeft = iconLeft;
		mIconRight = iconRight;
	}

	public void setSwitcherTitles(@StringRes int resLeft, @StringRes int resRight) {
		setSwitcherTitles(mContext.getString(resLeft), mContext.getString(resRight));
	}

	public void setSwitcherTitles(String titleLeft, String titleRight) {
		mTitleLeft = titleLeft;
		mTitleRight = titleRight;
	}

	public void setSwitcherClickListener(View.OnClickListener onSwitcherClickListener) {
		mOnSwitcherClickListener = onSwitcherClickListener;
	}

	@Override
	public void setState(SwitcherState state) {
		mSwitcherState = state;
	}

	public SwitcherState getSwitcherState() {
		return mSwitcherState;
	}
}
