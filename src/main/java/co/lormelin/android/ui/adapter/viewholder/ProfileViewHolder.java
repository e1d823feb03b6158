/*
 * Holds the views of a profile header row in public fields that code outside the holder can reach.
 * Binding a position changes nothing, so the holder only exposes these views.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.ProfileHeaderContentListAdapter;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class ProfileViewHolder extends OSViewHolder<Content> {
    @Bind(R.id.avatar)
    public AvatarView mAvatar;
    @Bind(R.id.banner)
    public OSImageView mBanner;
    @Bind(R.id.label_username)
    public TextView mUsername;
    @Bind(R.id.label_name)
    public TextView mName;
    @Bind(R.id.badges)
    public LinearLayout mBadges;
    @Bind(R.id.label_description)
    public TextView mDescription;
    @Bind(R.id.label_website)
    public TextView mWebsite;
    @Bind(R.id.label_followers)
    public LinearLayout mFollowersLabel;
    @Bind(R.id.label_followers_count)
    public TextView mFollowersCount;
    @Bind(R.id.label_following)
    public LinearLayout mFollowingLabel;
    @Bind(R.id.label_following_count)
    public TextView mFollowingCount;
    @Bind(R.id.label_post_count)
    public TextView mPostCount;
    @Bind(R.id.button_follow)
    public OSTextView mEditProfile;

    /**
     * Takes a ProfileHeaderContentListAdapter. The view fields are filled by the OSViewHolder
     * constructor and then filled again by the bind call here.
     */
    public ProfileViewHolder(ProfileHeaderContentListAdapter adapter, View v) {
        super(adapter, v);

        ButterKnife.bind(this, v);
    }

    /**
     * Empty, so when the adapter binds a position every view stays as it was.
     */
    @Override
    public void bind(int position) {

    }
}
