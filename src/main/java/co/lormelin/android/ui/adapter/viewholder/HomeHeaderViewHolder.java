/*
 * Holds the views of the home list's header row, which the constructor fills from itemView through
 * ButterKnife; the fields are public so code outside the holder can reach the feed and sort
 * controls.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.HomeContentListAdapter;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class HomeHeaderViewHolder extends OSViewHolder<Content> {

    @Bind(R.id.feed_label)
    public OSTextView mFeedLabel;
    @Bind(R.id.sort)
    public ImageButton mSort;
    @Bind(R.id.sort_label)
    public OSTextView mSortLabel;
    @Bind(R.id.feed)
    public LinearLayout mFeed;
    @Bind(R.id.icon)
    public AvatarView mFeedIcon;

    public HomeHeaderViewHolder(HomeContentListAdapter adapter, View itemView) {
        super(adapter, itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Nothing is set per position, so the header shows only what the layout and writers of the
     * public fields give it.
     */
    @Override
    public void bind(int position) {

    }
}
