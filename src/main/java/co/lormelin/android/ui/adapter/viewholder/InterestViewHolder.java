/*
 * Shows one interest as a tinted circle with an icon, a name and a check mark that shows whether
 * the interest is in the adapter's selection set. bind colors the views from the interest's hex
 * color and sets the check's starting alpha from the selection. Its click handler adds or removes
 * the interest in that shared set, tells the adapter's listener, and fades the check in or out.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.model.Interest;
import co.lormelin.android.ui.adapter.InterestAdapter;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class InterestViewHolder extends OSViewHolder<Interest> {

    @Bind(R.id.circle)
    View mCircle;
    @Bind(R.id.check)
    ImageView mCheck;
    @Bind(R.id.check_background)
    View mCheckBackground;
    @Bind(R.id.icon)
    OSImageView mIcon;
    @Bind(R.id.name)
    OSTextView mName;

    public InterestViewHolder(InterestAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bind(int position) {
        final Interest interest = mAdapter.getItem(position);
        final InterestAdapter adapter = (InterestAdapter) mAdapter;

        int color;
        // Any string parseColor rejects lands on the fixed fallback 0x88000000 instead of failing
        // the bind, while "#FF5722" parses as is.
        try {
            color = Color.parseColor(interest.hexColor);
        } catch (Exception ex) {
            color = 0x88000000;
        }

        // mutate() keeps the tint from spreading to other views that share these background
        // drawables.
        mCircle.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        mCheckBackground.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        // Alpha 1 shows the check background for a selected interest, and 0 hides it while keeping
        // it laid out.
        mCheckBackground.setAlpha(adapter.getSelection().contains(interest) ? 1 : 0);
        mCheck.setColorFilter(color);

        mIcon.setImageUrl(interest.iconUrl);
        mName.setText(interest.name);

        // Setting a listener replaces the one from an earlier bind, so the handler acts on this
        // position's interest.
        mCircle.setOnClickListener(v -> {
            if (adapter.getSelection().contains(interest)) {
                adapter.getSelection().remove(interest);
            } else {
                adapter.getSelection().add(interest);
            }

            adapter.getSelectionChangedListener().onSelectionChanged(adapter.getSelection());
            mCheckBackground.animate().alpha(adapter.getSelection().contains(interest) ? 1 : 0);
        });
    }
}
