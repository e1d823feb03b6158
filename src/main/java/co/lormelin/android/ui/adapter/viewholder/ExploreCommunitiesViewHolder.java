/*
 * Holds the views of the explore communities card, bound once through ButterKnife in the
 * constructor. The fields are public so code outside the holder can set them up directly.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;

/**
 * View holder for the explore communities card.
 */
public class ExploreCommunitiesViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.communities) public LinearLayout mCommunities;
    @Bind(R.id.my_communities) public View mMyCommunities;
    @Bind(R.id.all_communities) public View mAllCommunities;

    public ExploreCommunitiesViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
