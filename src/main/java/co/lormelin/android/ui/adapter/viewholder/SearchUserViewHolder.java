/*
 * Shows one user in the search results and handles following from the row. bind fills the avatar
 * and names from the adapter item, hides the follow icon for the current user, and attaches one
 * SearchClickListener to every view of the row. postFollow updates the list before the server call
 * and reverts it through updateFollows if the call fails.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.FailCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.OSClickListener;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.SearchAdapter;
import co.lormelin.android.ui.fragment.launcher.ProfileFragment_Launcher;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

import retrofit2.Response;

public class SearchUserViewHolder extends OSViewHolder<User> {

    @Bind(R.id.avatar) public AvatarView avatar;
    @Bind(R.id.username) public OSTextView username;
    @Bind(R.id.name) public OSTextView name;
    @Bind(R.id.follow) public OSImageView follow;

    public SearchUserViewHolder(SearchAdapter adapter, View itemView) {
        super(adapter, itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(int pos) {
        final User user = mAdapter.getItem(pos);
        // A new listener is made on each bind and given this row's user, so clicks act on the user
        // that was bound last.
        SearchClickListener clickListener = new SearchClickListener(mContext);
        clickListener.setUser(user);

        avatar.setImageUrl(user.avatarURL);
        username.setText(user.username);
        name.setText(user.name);

        // INVISIBLE rather than GONE keeps the icon's space in the layout on the current user's
        // own row.
        follow.setVisibility(user.id.equals(mContext.getCurrentUserId()) ? View.INVISIBLE : View.VISIBLE);
        follow.setImageResource(user.following ? R.drawable.ic_following : R.drawable.ic_follow);
        // The icon state is enabled while following and disabled otherwise, matching the image
        // chosen above.
        follow.setState(user.following ? OSImageView.STATE_ENABLED : OSImageView.STATE_DISABLED);

        avatar.setOnClickListener(clickListener);
        follow.setOnClickListener(clickListener);
        username.setOnClickListener(clickListener);
        name.setOnClickListener(clickListener);
        itemView.setOnClickListener(clickListener);
    }

    /**
     * Returns the new following state: true for a follow, false for an unfollow. The list flips at
     * once, and on failure the callback restores the previous value.
     */
    public boolean postFollow(final User user) {
        boolean following = true;

        if (user.following) {
            following = false;

            updateFollows(user, false);
            UserCalls.deleteFollow(user.id, null, new FailCallback() {
                @Override
                public boolean onFailure(Response response) {
                    updateFollows(user, true);
                    return false;
                }
            });
        } else {
            updateFollows(user, true);
            UserCalls.postFollow(user.id, null, new FailCallback() {
                @Override
                public boolean onFailure(Response response) {
                    updateFollows(user, false);
                    return false;
                }
            });
        }

        return following;
    }

    /**
     * Sets the flag on every item whose id matches, so duplicate entries of the same user stay in
     * step, then redraws the whole list.
     */
    private void updateFollows(User user, boolean following) {
        for (User item: mAdapter.getItems()) {
            if (user.id.equals(item.id)) {
                item.following = following;
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    class SearchClickListener extends OSClickListener {

        public SearchClickListener(OSActivity context) {
            super(context);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.follow:
                    // Tapping another user's follow icon toggles follow. One's own icon is hidden
                    // and falls back to the default click handling.
                    if (!getUser().id.equals(mContext.getCurrentUserId())) {
                        postFollow(getUser());
                        break;
                    }
                    super.onClick(v);
                    break;
                // A tap on the search_holder view opens the profile of the listener's user.
                case R.id.search_holder:
                    ProfileFragment_Launcher.launch(mContext, mUser);
                    break;
                default:
                    super.onClick(v);
            }
        }
    }
}
