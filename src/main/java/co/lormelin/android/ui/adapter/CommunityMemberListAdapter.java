/*
 * Lists a community's members as CommunityUserViewHolder rows and holds the community they belong
 * to.
 */
package co.lormelin.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.CommunityUserViewHolder;

public class CommunityMemberListAdapter extends OSAdapter<User> {
    private Community mCommunity;

    public CommunityMemberListAdapter(final OSActivity context, final Community community) {
        super(context);
        mCommunity = community;
        // Starts with the community passed in, then fetches it again by id and swaps in the
        // response. Until that call answers, getCommunity returns the object that was passed in.
        CommunityCalls.getCommunity(mCommunity.id, response -> {
            mCommunity = response;
        }, null);
    }

    @Override
    public CommunityUserViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CommunityUserViewHolder(this, inflater.inflate(R.layout.list_item_community_user, parent, false));
    }

    public Community getCommunity() {
        return mCommunity;
    }
}
