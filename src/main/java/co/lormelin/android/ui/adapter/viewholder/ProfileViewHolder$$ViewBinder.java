/*
 * Connects the thirteen public view fields of a ProfileViewHolder to its header layout. bind finds
 * each required view by resource id in the source and casts it to the field's declared type, and
 * unbind clears every one of those fields to null. Fields are filled in the order they are
 * declared on the holder, and a missing id stops binding at that field with an error naming it.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class ProfileViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.ProfileViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup comes before its cast, because the cast needs the found view and reuses the
        // same id and description for its own error.
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
        target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
        view = finder.findRequiredView(source, R.id.label_username, "field 'mUsername'");
        target.mUsername = finder.castView(view, R.id.label_username, "field 'mUsername'");
        view = finder.findRequiredView(source, R.id.label_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.label_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.badges, "field 'mBadges'");
        target.mBadges = finder.castView(view, R.id.badges, "field 'mBadges'");
        view = finder.findRequiredView(source, R.id.label_description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.label_description, "field 'mDescription'");
        view = finder.findRequiredView(source, R.id.label_website, "field 'mWebsite'");
        target.mWebsite = finder.castView(view, R.id.label_website, "field 'mWebsite'");
        // The followers and following entries are LinearLayout containers, separate from the
        // TextViews holding the counts that are bound just after each.
        view = finder.findRequiredView(source, R.id.label_followers, "field 'mFollowersLabel'");
        target.mFollowersLabel = finder.castView(view, R.id.label_followers, "field 'mFollowersLabel'");
        view = finder.findRequiredView(source, R.id.label_followers_count, "field 'mFollowersCount'");
        target.mFollowersCount = finder.castView(view, R.id.label_followers_count, "field 'mFollowersCount'");
        view = finder.findRequiredView(source, R.id.label_following, "field 'mFollowingLabel'");
        target.mFollowingLabel = finder.castView(view, R.id.label_following, "field 'mFollowingLabel'");
        view = finder.findRequiredView(source, R.id.label_following_count, "field 'mFollowingCount'");
        target.mFollowingCount = finder.castView(view, R.id.label_following_count, "field 'mFollowingCount'");
        view = finder.findRequiredView(source, R.id.label_post_count, "field 'mPostCount'");
        target.mPostCount = finder.castView(view, R.id.label_post_count, "field 'mPostCount'");
        // mEditProfile is bound to the button_follow id. The field name and id differ, so changes
        // to that button in the layout affect this field.
        view = finder.findRequiredView(source, R.id.button_follow, "field 'mEditProfile'");
        target.mEditProfile = finder.castView(view, R.id.button_follow, "field 'mEditProfile'");
    }

    @Override
    public void unbind(T target) {
        target.mAvatar = null;
        target.mBanner = null;
        target.mUsername = null;
        target.mName = null;
        target.mBadges = null;
        target.mDescription = null;
        target.mWebsite = null;
        target.mFollowersLabel = null;
        target.mFollowersCount = null;
        target.mFollowingLabel = null;
        target.mFollowingCount = null;
        target.mPostCount = null;
        target.mEditProfile = null;
    }
}
