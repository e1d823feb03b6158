/*
 * Holds the explore invites card and the LinearLayout inside it, binding both in the constructor
 * and exposing them as public fields for code outside the holder.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;

/**
 * View holder for the explore invites card.
 */
public class ExploreInvitesViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.invites_card) public View mInviteCard;
    @Bind(R.id.invites) public LinearLayout mInvites;

    public ExploreInvitesViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
