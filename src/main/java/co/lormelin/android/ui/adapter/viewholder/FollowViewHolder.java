/*
 * Shows one user from a follow relation, with a follow toggle. bind picks the follower or the
 * followee depending on the adapter's list mode, fills the avatar and name, and sets the button
 * from the user's following flag. A tap on the button flips that flag at once, redraws the row and
 * sends the matching request. On failure the flag is put back and the row is redrawn again.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.api.FailCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.OSClickListener;
import co.lormelin.android.model.Follow;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.FollowListAdapter;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

import retrofit2.Response;

/**
 * View holder for user following details.
 */
public class FollowViewHolder extends OSViewHolder<Follow> {

    @Bind(R.id.root) View mRoot;
    @Bind(R.id.avatar) AvatarView mAvatar;
    @Bind(R.id.username) OSTextView mUsername;
    @Bind(R.id.follow) OSImageView mFollow;

    public FollowViewHolder(FollowListAdapter adapter, View view) {
        super(adapter, view);
    }

    @Override
    public void bind(final int position) {
        Follow follow = mAdapter.getItem(position);
        // In a followers list the row shows the user who follows; otherwise it shows the user who
        // is followed.
        final User user = ((FollowListAdapter) mAdapter).isFollowers() ? follow.follower : follow.followee;

        mAvatar.setImageUrl(user.avatarURL);
        mUsername.setText(user.username);

        // Set following/follow up action button.
        mFollow.setVisibility(user.id.equals(mContext.getCurrentUserId()) ? View.INVISIBLE : View.VISIBLE);
        // Icon and state both come from the same flag. Once the flag changes, they are updated by
        // notifyItemChanged rebinding the row.
        mFollow.setImageResource(user.following ? R.drawable.ic_following : R.drawable.ic_follow);
        mFollow.setState(user.following ? OSImageView.STATE_ENABLED : OSImageView.STATE_DISABLED);

        OSClickListener listener = new OSClickListener(mContext);
        listener.setUser(user);
        mRoot.setOnClickListener(listener);

        // position is the one captured at this bind. Both the immediate redraw and the failure
        // redraw target it.
        mFollow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (user.following) {
                    user.following = false;
                    // Restore the previous state when the request fails.
                    UserCalls.deleteFollow(user.id, null, new FailCallback() {
                        @Override public boolean onFailure(Response response) {
                            user.following = true;
                            mAdapter.notifyItemChanged(position);
                            return false;
                        }
                    });
                } else {
                    user.following = true;
                    UserCalls.postFollow(user.id, null, new FailCallback() {
                        @Override public boolean onFailure(Response response) {
                            user.following = false;
                            mAdapter.notifyItemChanged(position);
                            return false;
                        }
                    });
                }
                // Redraws the row from the just-flipped flag; only the failure callbacks above
                // undo that change.
                mAdapter.notifyItemChanged(position);
            }
        });
    }
}
