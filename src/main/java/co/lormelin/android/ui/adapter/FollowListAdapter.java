/*
 * Lists Follow entries as FollowViewHolder rows on the shared list_item_user layout.
 */
package co.lormelin.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.model.Follow;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.FollowViewHolder;

public class FollowListAdapter extends OSAdapter<Follow> {

    private final String TAG = "FollowListAdapter";

    /**
     * Fixed by the constructor's isLoadingFollowers argument, and read in this class only through
     * isFollowers.
     */
    private boolean mIsFollowers = false;

    public FollowListAdapter(final OSActivity context, final boolean isLoadingFollowers) {
        super(context);
        mIsFollowers = isLoadingFollowers;
    }

    @Override
    public FollowViewHolder onCreateViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
        return new FollowViewHolder(this, inflater.inflate(R.layout.list_item_user, parent, false));
    }

    public boolean isFollowers() {
        return mIsFollowers;
    }
}
