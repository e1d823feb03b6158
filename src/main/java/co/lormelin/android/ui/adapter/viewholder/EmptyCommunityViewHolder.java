/*
 * Holds a row with no bound subviews for a CommunityAdapter; the only field, mRoot, is the row
 * view itself.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.CommunityAdapter;

public class EmptyCommunityViewHolder extends OSViewHolder<Content> {
    public View mRoot;

    public EmptyCommunityViewHolder(CommunityAdapter adapter, View itemView) {
        super(adapter, itemView);
        // No ButterKnife lookup happens here, so the row layout needs no particular ids.
        this.mRoot = itemView;
    }

    @Override
    public void bind(int position) {

    }
}
