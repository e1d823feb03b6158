/*
 * Fills one notification row from the adapter's item at the given position. bind wraps the item in
 * a NotificationInfoHelper and picks the card background and the recent or older section label
 * from the row's place relative to the adapter's first read index. It then builds a styled
 * description string and shows either a follow toggle or a video cover according to the action
 * type. Click listeners on the avatar, description, cover and toggle open profile, video or
 * community screens, or change the sender's follow state and ask the adapter to redraw this row.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.NotificationInfoHelper;
import co.lormelin.android.common.OSClickListener;
import co.lormelin.android.model.Notification;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.NotificationListAdapter;
import co.lormelin.android.ui.fragment.launcher.CommunityFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.CommunityMemberListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.ProfileFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.ViewVideoFragment_Launcher;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;
import co.lormelin.android.ui.view.VideoCoverView;

public class NotificationViewHolder extends OSViewHolder<Notification> {

    /**
     * The constructor accepts only a NotificationListAdapter, which is what lets bind cast
     * mAdapter to read the first read index.
     */
    public NotificationViewHolder(NotificationListAdapter adapter, View v) {
        super(adapter, v);
    }

    /**
     * Section header above the row, shown on position 0 when unread rows exist and on the first
     * read row; hidden everywhere else.
     */
    @Bind(R.id.label) OSTextView mLabel;
    @Bind(R.id.avatar) AvatarView mAvatar;
    @Bind(R.id.description) TextView mDescription;
    @Bind(R.id.video_cover) VideoCoverView mVideoCover;
    /**
     * Follow toggle, visible only for Follow notifications; its icon and state mirror
     * sender.following.
     */
    @Bind(R.id.follow_back) OSImageView mFollowBack;

    @Override
    public void bind(final int position) {
        // Each bind builds a fresh helper and click listener, so only view state that is not reset
        // below can carry over from the holder's previous position.
        final NotificationInfoHelper notification = new NotificationInfoHelper(mAdapter.getItem(position), mContext);
        final User sender = notification.getSender();

        OSClickListener listener = new OSClickListener(mContext);
        listener.setUser(sender);

        // Set background according to position
        if (position == 0) {
            // Background and label are set on every branch because holders are reused. With first
            // read index 3 and six items, position 0 gets card_top and the recent label, 1
            // card_middle, 2 card_bottom, 3 card_top and the older label, 4 card_middle, and 5
            // card_bottom. An index of 0 means no unread rows, so position 0 opens the card with
            // no label; an index of 1 makes the single unread row a complete card.
            if(((NotificationListAdapter) mAdapter).getFirstReadIndex() != 0) {
                mLabel.setText(R.string.label_recent);
                mLabel.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(
                        ((NotificationListAdapter) mAdapter).getFirstReadIndex() == 1 ? R.drawable.card
                                : R.drawable.card_top);
            } else {
                itemView.setBackgroundResource(R.drawable.card_top);
                mLabel.setVisibility(View.GONE);
            }
        } else if (position == ((NotificationListAdapter) mAdapter).getFirstReadIndex()) {
            itemView.setBackgroundResource(R.drawable.card_top);
            mLabel.setText(R.string.label_older);
            mLabel.setVisibility(View.VISIBLE);
        }
        else if (position == mAdapter.getItemCount() - 1
                || position == ((NotificationListAdapter) mAdapter).getFirstReadIndex() - 1) {
            itemView.setBackgroundResource(R.drawable.card_bottom);
            mLabel.setVisibility(View.GONE);
        } else {
            itemView.setBackgroundResource(R.drawable.card_middle);
            mLabel.setVisibility(View.GONE);
        }

        // Set avatar
        String username = notification.getSender() == null ? "" : notification.getSender().username;
        // A null sender yields an empty username and avatar URL, so the username spans below then
        // cover zero characters.
        mAvatar.setImageUrl(notification.getSender() == null ? "" : notification.getSender().avatarURL);
        // Build text string
        SpannableStringBuilder builder = new SpannableStringBuilder(
                notification.getNotificationString(username, notification.getCreated()));
        // The timestamp spans treat the last getCreated().length() characters as the timestamp.
        // For "alice liked your video 2h" with created "2h", both spans cover the final two
        // characters.
        ForegroundColorSpan timestampColorSpan = new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.text_secondary));
        // The size is 14 density-independent pixels because the second argument is true.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        builder.setSpan(timestampColorSpan, builder.length() - notification.getCreated().length(),
                builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(sizeSpan, builder.length() - notification.getCreated().length(),
                builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Accepted community requests skip the username highlight. All other rows colour and bold
        // the first username.length() characters, which matches the sender name only when the
        // string begins with it.
        if(!(notification.getActionType().equals("Community Request") &&
                notification.getNotification().communityRequest.accepted)) {
            // Build username color span
            ForegroundColorSpan userColorSpan = new ForegroundColorSpan(
                    mContext.getResources().getColor(R.color.theme_primary));
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            builder.setSpan(userColorSpan, 0, username.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(styleSpan, 0, username.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        mDescription.setText(builder);

        switch (notification.getActionType()) {
            case "Follow":
                mVideoCover.setVisibility(View.GONE);
                mFollowBack.setVisibility(View.VISIBLE);
                mFollowBack.setImageResource(sender.following ? R.drawable.ic_following : R.drawable.ic_follow);
                // Icon and enabled state both follow the flag, so rebinding after a flip redraws
                // the toggle to match.
                mFollowBack.setState(sender.following ? OSImageView.STATE_ENABLED : OSImageView.STATE_DISABLED);
                // The flag is flipped before the network call and the row is redrawn at once. The
                // callback given to each call sets the flag back to its old value and redraws
                // again. position is the value captured when this row was bound.
                mFollowBack.setOnClickListener(v -> {
                    if (sender.following) {
                        sender.following = false;
                        UserCalls.deleteFollow(sender.id, null, response -> {
                            sender.following = true;
                            mAdapter.notifyItemChanged(position);
                            return false;
                        });
                    } else {
                        sender.following = true;
                        UserCalls.postFollow(sender.id, null, response -> {
                            sender.following = false;
                            mAdapter.notifyItemChanged(position);
                            return false;
                        });
                    }
                    // Redraws this row so the toggle shows the new flag without waiting for the
                    // call to finish.
                    mAdapter.notifyItemChanged(position);
                });
                break;
            case "Like":
            case "Comment":
            case "Share":
            case "Mention":
                mVideoCover.setVisibility(View.VISIBLE);
                mFollowBack.setVisibility(View.GONE);
                // Tapping the cover and tapping the description both open the same video by
                // content id.
                mVideoCover.setImageUrl(notification.getVideoCoverURL());
                mVideoCover.setOnClickListener(v ->
                        ViewVideoFragment_Launcher.launch(mContext, notification.getContentId(), false));
                break;
            // Community rows show neither trailing view; their only action is the description tap.
            case "Community Request":
                mVideoCover.setVisibility(View.GONE);
                mFollowBack.setVisibility(View.GONE);
                break;
            case "Community Invite":
                mVideoCover.setVisibility(View.GONE);
                mFollowBack.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch and overrides it: Text or Comment content hides the cover even for
        // Like, Comment, Share or Mention actions. Action types matching no case leave both
        // trailing views as the reused holder last had them.
        if (notification.getContentTypeId().equals("Text") || notification.getContentTypeId().equals("Comment")) {
            mVideoCover.setVisibility(View.GONE);
        }
        // The avatar uses the OSClickListener prepared with the sender above.
        mAvatar.setOnClickListener(listener);
        // Description taps route by action type. A community request that is not yet accepted
        // opens the community member list; an accepted request and every community invite open the
        // community screen.
        mDescription.setOnClickListener(v -> {
            switch (notification.getActionType()) {
                case "Follow":
                    ProfileFragment_Launcher.launch(mContext, notification.getSender());
                    break;
                case "Like":
                case "Comment":
                case "Share":
                case "Mention":
                    ViewVideoFragment_Launcher.launch(mContext, notification.getContentId(), false);
                    break;
                case "Community Request":
                    if(notification.getCommunityRequest().accepted) {
                        CommunityFragment_Launcher.launch(mContext, notification.getCommunityRequest().community);
                    } else {
                        CommunityMemberListFragment_Launcher.launch(mContext, notification.getCommunityRequest().community, true);
                    }
                    break;
                case "Community Invite":
                    if(notification.getCommunityInvite().accepted) {
                        CommunityFragment_Launcher.launch(mContext, notification.getCommunityInvite().community);
                    } else {
                        CommunityFragment_Launcher.launch(mContext, notification.getCommunityInvite().community);
                    }
                    break;
            }
        });
    }
}
