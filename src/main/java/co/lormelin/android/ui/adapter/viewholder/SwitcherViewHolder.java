/*
 * Holds a two-sided switcher row whose whole look is set once, in the constructor, from state that
 * SwitcherContentListAdapter exposes: its click listener, resources, icons and titles. The left
 * side is tinted with the theme's primary colour and the right with the secondary text colour.
 * Both sides report taps to the same listener. bind is empty, so later changes to the adapter's
 * icons or titles don't reach rows that already exist.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.SwitcherContentListAdapter;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class SwitcherViewHolder extends OSViewHolder<Content> {

    @Bind(R.id.switcher_left) public View mLeft;
    @Bind(R.id.switcher_left_icon) public OSImageView mIconLeft;
    @Bind(R.id.switcher_left_label) public OSTextView mLabelLeft;

    @Bind(R.id.switcher_right) public View mRight;
    @Bind(R.id.switcher_right_icon) public OSImageView mIconRight;
    @Bind(R.id.switcher_right_label) public OSTextView mLabelRight;

    public SwitcherViewHolder(SwitcherContentListAdapter adapter, View view) {
        super(adapter, view);
        // Binding must come first, because every line below dereferences the bound fields and
        // would throw on null otherwise.
        ButterKnife.bind(this, view);

        // One listener serves both sides, so it has to tell left from right by the clicked view.
        mLeft.setOnClickListener(adapter.mOnSwitcherClickListener);
        mIconLeft.setTint(adapter.mRes.getColor(R.color.theme_primary));
        mIconLeft.setImageDrawable(adapter.mIconLeft);
        mLabelLeft.setTextColor(adapter.mRes.getColor(R.color.theme_primary));
        mLabelLeft.setText(adapter.mTitleLeft);

        mRight.setOnClickListener(adapter.mOnSwitcherClickListener);
        mIconRight.setTint(adapter.mRes.getColor(R.color.text_secondary));
        mIconRight.setImageDrawable(adapter.mIconRight);
        mLabelRight.setTextColor(adapter.mRes.getColor(R.color.text_secondary));
        mLabelRight.setText(adapter.mTitleRight);
    }

    /**
     * Position is ignored because the row's content doesn't depend on any item.
     */
    @Override
    public void bind(int position) {
        /* Do nothing */
    }

}
