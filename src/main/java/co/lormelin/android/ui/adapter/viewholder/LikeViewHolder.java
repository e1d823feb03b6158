/*
 * Shows one user who liked something, with an avatar, a username and a follow toggle. bind reads
 * the Like's user, hides the toggle when that user is the current one, and draws the toggle's icon
 * and state from user.following. Clicking the row goes through an OSClickListener set up with the
 * user. Clicking the toggle flips user.following, starts the matching follow or unfollow call, and
 * asks the adapter to redraw this position.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.OSClickListener;
import co.lormelin.android.model.Like;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class LikeViewHolder extends OSViewHolder<Like> {

    @Bind(R.id.root)
    View mRoot;
    @Bind(R.id.avatar)
    AvatarView mAvatar;
    @Bind(R.id.username)
    OSTextView mUsername;
    @Bind(R.id.follow)
    OSImageView mFollow;

    public LikeViewHolder(OSAdapter<Like> adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bind(int position) {
        final Like like = mAdapter.getItem(position);
        final User user = like.user;

        mAvatar.setImageUrl(user.avatarURL);
        mUsername.setText(user.username);
        // INVISIBLE rather than GONE keeps the toggle's space in the row.
        mFollow.setVisibility(user.id.equals(mContext.getCurrentUserId()) ? View.INVISIBLE : View.VISIBLE);
        mFollow.setImageResource(user.following ? R.drawable.ic_following : R.drawable.ic_follow);
        mFollow.setState(user.following ? OSImageView.STATE_ENABLED : OSImageView.STATE_DISABLED);

        OSClickListener customListener = new OSClickListener(mContext);
        customListener.setUser(user);

        mRoot.setOnClickListener(customListener);

        // Toggle optimistically; the failure callbacks revert the change.
        mFollow.setOnClickListener(v -> {
            // The state is read before it is flipped: a followed user is unfollowed with
            // deleteFollow, and anyone else is followed with postFollow.
            if (user.following) {
                user.following = false;
                UserCalls.deleteFollow(user.id, null, response -> {
                    user.following = true;
                    mAdapter.notifyItemChanged(position);
                    return false;
                });
            } else {
                user.following = true;
                UserCalls.postFollow(user.id, null, response -> {
                    user.following = false;
                    mAdapter.notifyItemChanged(position);
                    return false;
                });
            }

            // Runs right after the call starts, so the row redraws with the flipped icon before
            // any response arrives; position is the value captured at bind.
            mAdapter.notifyItemChanged(position);
        });
    }
}
