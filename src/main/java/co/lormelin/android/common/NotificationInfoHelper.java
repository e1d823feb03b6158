/*
 * Wraps one Notification and derives what a notification row needs from it: the sender, the
 * sub-object that matches its action type, a cover image URL, the content id and type, and a
 * localized description. Every getter branches on the actionTypeId string, with cases "Follow",
 * "Like", "Comment", "Share", "Mention", "Community Request" and "Community Invite". Types outside
 * those leave the fields null, and the string getters then return an empty string or, for the
 * description, just the timestamp. The OSActivity is used only to read string resources.
 */
package co.lormelin.android.common;

import android.util.Log;

import co.lormelin.android.R;
import co.lormelin.android.model.Comment;
import co.lormelin.android.model.CommunityInvite;
import co.lormelin.android.model.CommunityRequest;
import co.lormelin.android.model.Follow;
import co.lormelin.android.model.Like;
import co.lormelin.android.model.Mention;
import co.lormelin.android.model.Notification;
import co.lormelin.android.model.Share;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.OSActivity;

import com.google.gson.Gson;

public class NotificationInfoHelper {
    private final String TAG = "NotificationInfoHelper";

    private Notification mNotification;
    private User mSender;
    private Follow mFollow;
    private Like mLike;
    private Comment mComment;
    private Share mShare;
    private Mention mMention;
    private CommunityRequest mCommunityRequest;
    private CommunityInvite mCommunityInvite;

    private OSActivity mContext;

    public NotificationInfoHelper(Notification notification, OSActivity context) {
        mContext = context;
        mNotification = notification;
        // Only the sub-object named by the action type is stored, so getters for other kinds
        // return null, and an unknown type leaves mSender null. A null actionTypeId throws a
        // NullPointerException here because switching on a null String does. A matching type whose
        // sub-object is null throws when its sender is read.
        switch (getActionType()) {
            case "Follow":
                mFollow = notification.follow;
                mSender = mFollow.follower;
                break;
            case "Like":
                mLike = notification.like;
                mSender = mLike.user;
                break;
            case "Comment":
                mComment = notification.comment;
                mSender = mComment.user;
                break;
            case "Share":
                mShare = notification.share;
                mSender = mShare.user;
                break;
            case "Mention":
                mMention = notification.mention;
                mSender = mMention.sender;
                break;
            case "Community Request":
                mCommunityRequest = mNotification.communityRequest;
                mSender = mNotification.communityRequest.requester;
                break;
            case "Community Invite":
                mCommunityInvite = mNotification.communityInvite;
                // An accepted invite reports the invitee as sender, a pending one the inviter.
                mSender = mNotification.communityInvite.accepted ? mNotification.communityInvite.invitee : mNotification.communityInvite.inviter;
                break;
        }
    }

    /**
     * Writes through to the wrapped Notification, so getNotification() shows the new id as well.
     */
    public void setId(String newId) {
        mNotification.id = newId;
    }

    public String getId() {
        return mNotification.id;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public User getSender() {
        return mSender;
    }

    public String getActionType() {
        return mNotification.actionTypeId;
    }

    public Comment getComment() {
        return mComment;
    }

    public Follow getFollow() {
        return mFollow;
    }

    public Like getLike() {
        return mLike;
    }

    public Share getShare() {
        return mShare;
    }

    public CommunityRequest getCommunityRequest() {
        return mCommunityRequest;
    }

    public CommunityInvite getCommunityInvite() {
        return mCommunityInvite;
    }

    /**
     * Returns the video cover for video content and the photo URL for photo content. Other action
     * types, other content types, or a null anywhere along the chain all give an empty string: the
     * NullPointerException is caught, and nothing has been assigned before the throw.
     */
    public String getVideoCoverURL() {
        String coverURL = "";
        try {
            switch (getActionType()) {
                case "Like":
                    if (mNotification.like.content.contentTypeId.equals("Video")) {
                        coverURL = mNotification.like.content.video.coverURL;
                    } else if (mNotification.like.content.contentTypeId.equals("Photo")) {
                        coverURL = mNotification.like.content.photo.photoURL;
                    }
                    break;
                case "Comment":
                    if (mNotification.comment.content.contentTypeId.equals("Video")) {
                        coverURL = mNotification.comment.content.video.coverURL;
                    } else if (mNotification.comment.content.contentTypeId.equals("Photo")) {
                        coverURL = mNotification.comment.content.photo.photoURL;
                    }
                    break;
                case "Share":
                    if (mNotification.share.content.contentTypeId.equals("Video")) {
                        coverURL = mNotification.share.content.video.coverURL;
                    } else if (mNotification.share.content.contentTypeId.equals("Photo")) {
                        coverURL = mNotification.share.content.photo.photoURL;
                    }
                    break;
                case "Mention":
                    if (mNotification.mention.contentTypeId.equals("Video")) {
                        coverURL = mNotification.mention.content.video.coverURL;
                    } else if (mNotification.mention.contentTypeId.equals("Comment")) {
                        coverURL = mNotification.mention.comment.content.contentTypeId.equals("Photo")
                                ? mNotification.mention.comment.content.photo.photoURL
                                : mNotification.mention.comment.content.video.coverURL;
                    } else if (mNotification.mention.content.contentTypeId.equals("Photo")) {
                        coverURL = mNotification.mention.content.photo.photoURL;
                    }
                    break;
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return coverURL;
    }

    /**
     * Unlike getVideoCoverURL, nulls are not caught here, so a missing sub-object makes this
     * method throw. Follow and the community types return an empty string.
     */
    public String getContentId() {
        String contentId = "";
        switch (getActionType()) {
            case "Like":
                contentId = mNotification.like.content.id;
                break;
            case "Comment":
                contentId = mNotification.comment.content.id;
                break;
            case "Share":
                contentId = mNotification.share.content.id;
                break;
            case "Mention":
                // Video, Stack and Photo mentions carry the id on the mention itself, while
                // comment mentions take it from the comment; any other mention type returns an
                // empty string.
                if (mNotification.mention.contentTypeId.equals("Video")
                        || mNotification.mention.contentTypeId.equals("Stack")
                        || mNotification.mention.contentTypeId.equals("Photo")) {
                    contentId = mNotification.mention.contentId;
                } else if (mNotification.mention.contentTypeId.equals("Comment")) {
                    contentId = mNotification.mention.comment.contentId;
                }
                break;
        }
        return contentId;
    }

    public String getContentTypeId() {
        String contentTypeId = "";
        switch (getActionType()) {
            case "Like":
                contentTypeId = mNotification.like.content.contentTypeId;
                break;
            case "Comment":
                contentTypeId = mNotification.comment.content.contentTypeId;
                break;
            case "Share":
                contentTypeId = mNotification.share.content.contentTypeId;
                break;
            case "Mention":
                // For mentions this is the mention's own type, which can be "Comment" rather than
                // the type of the content.
                contentTypeId = mNotification.mention.contentTypeId;
                break;
        }
        return contentTypeId;
    }

    /**
     * Always appends a space and the timestamp, so an unknown action type, or a community
     * notification without its sub-object, yields only " " followed by the timestamp.
     */
    public String getNotificationString(String username, String timestamp) {
        String descriptionText = "";
        Log.d(TAG, "Action type: " + getActionType());
        switch (getActionType()) {
            case "Follow":
                descriptionText = mContext.getString(R.string.label_notification_follow, username);
                break;
            case "Like":
            case "Comment":
            case "Share":
                // These stay null if the lookups below fail, and the format call after the catch
                // still runs with whatever values were reached, so a failure produces a partial
                // description rather than an exception.
                String action = null;
                String contentType = null;
                try {
                    switch (getActionType()) {
                        case "Like":
                            action = mContext.getString(R.string.label_notification_action_like).toLowerCase();
                            contentType = mNotification.like.content.contentTypeId;
                            break;
                        case "Comment":
                            action = mContext.getString(R.string.label_notification_action_comment).toLowerCase();
                            contentType = mNotification.comment.content.contentTypeId;
                            break;
                        case "Share":
                            action = mContext.getString(R.string.label_notification_action_share).toLowerCase();
                            contentType = mNotification.share.content.contentTypeId;
                            break;
                    }
                    // A null content type throws here and lands in the catch below, and an id
                    // outside these four cases is passed through as raw text. Example: a Like on
                    // "Video" formats label_notification with the username, the lowercased like
                    // label and the video label, and the timestamp is added afterwards.
                    switch (contentType) {
                        case "Video":
                            contentType = mContext.getString(R.string.video);
                            break;
                        case "Stack":
                            contentType = mContext.getString(R.string.stack);
                            break;
                        case "Photo":
                            contentType = mContext.getString(R.string.photo);
                            break;
                        case "Text":
                            contentType = mContext.getString(R.string.post);
                            break;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error creating notification for object " + new Gson().toJson(mNotification));
                    e.printStackTrace();
                }
                descriptionText = mContext.getString(R.string.label_notification, username, action, contentType);
                break;
            case "Mention":
                descriptionText = mContext.getString(R.string.label_notification_mention, username);
                break;
            case "Community Request":
                if (mNotification.communityRequest != null) {
                    // An accepted request names only the community; a pending one also names the
                    // requester.
                    if (mNotification.communityRequest.accepted) {
                        descriptionText = mContext.getString(R.string.label_notification_community_request_accepted, mNotification.communityRequest.community.name);
                    } else {
                        descriptionText = mContext.getString(R.string.label_notification_community_request, mNotification.communityRequest.requester.username, mNotification.communityRequest.community.name);
                    }
                }
                break;
            case "Community Invite":
                if (mNotification.communityInvite != null) {
                    // An accepted invite names the invitee and a pending one the inviter, matching
                    // the sender chosen in the constructor.
                    if (mNotification.communityInvite.accepted) {
                        descriptionText = mContext.getString(R.string.label_notification_community_invite_accepted, mNotification.communityInvite.invitee.username, mNotification.communityInvite.community.name);
                    } else {
                        descriptionText = mContext.getString(R.string.label_notification_community_invite, mNotification.communityInvite.inviter.username, mNotification.communityInvite.community.name);
                    }
                }
                break;
        }
        descriptionText += " " + timestamp;
        return descriptionText;
    }

    /**
     * Formats the wrapped notification's creation time through DateHelper.
     */
    public String getCreated() {
        return new DateHelper(mNotification.created).getTimestamp();
    }
}
