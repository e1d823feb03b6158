/*
 * Shows one user from a share list with an avatar, a name and a follow toggle. bind reads the
 * Share at the position and hides the toggle for the current user. A tap on the root opens the
 * user through OSClickListener. A tap on the toggle flips following at once and calls UserCalls
 * with a callback that flips it back.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.OSClickListener;
import co.lormelin.android.model.Share;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class ShareViewHolder extends OSViewHolder<Share> {
  @Bind(R.id.root) View mRoot;
  @Bind(R.id.avatar) AvatarView mAvatar;
  @Bind(R.id.username) OSTextView mUsername;
  @Bind(R.id.follow) OSImageView mFollow;

  public ShareViewHolder(OSAdapter<Share> adapter, View itemView) {
    super(adapter, itemView);
  }

  @Override public void bind(int position) {
    final Share share = mAdapter.getItem(position);
    final User user = share.user;

    mAvatar.setImageUrl(share.user.avatarURL);
    mUsername.setText(share.user.username);
    // INVISIBLE keeps the toggle's space, so the current user's row lines up with the rest.
    mFollow.setVisibility(user.id.equals(mContext.getCurrentUserId()) ?
        View.INVISIBLE :
        View.VISIBLE);
    mFollow.setImageResource(user.following ? R.drawable.ic_following : R.drawable.ic_follow);
    mFollow.setState(!user.following ? OSImageView.STATE_DISABLED : OSImageView.STATE_ENABLED);

    OSClickListener listener = new OSClickListener(mContext);
    listener.setUser(user);
    mRoot.setOnClickListener(listener);
    mFollow.setOnClickListener(view -> {
      // The flag changes before the call so the row redraws at once; the callback restores the old
      // value and redraws the captured position again.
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

      mAdapter.notifyItemChanged(position);
    });
  }
}
