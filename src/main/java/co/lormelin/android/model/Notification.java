/*
 * Represents one notification for a user. Its actionTypeId names what happened and selects which
 * single related object travels with it. writeToParcel and the Parcel constructor switch on the
 * same constants, so each object is written and read at the same position. A type outside the
 * seven constants writes and reads nothing after user. A new action type needs a matching case in
 * both switches.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a single User notification
 */
public class Notification extends BaseModel implements Parcelable {
	/**
	 * actionTypeId is compared against these exactly, including case and the space in the two
	 * community types.
	 */
	public static final String ACTION_TYPE_LIKE = "Like";
	public static final String ACTION_TYPE_FOLLOW = "Follow";
	public static final String ACTION_TYPE_SHARE = "Share";
	public static final String ACTION_TYPE_COMMENT = "Comment";
	public static final String ACTION_TYPE_MENTION = "Mention";
	public static final String ACTION_TYPE_COMMUNITY_REQUEST = "Community Request";
	public static final String ACTION_TYPE_COMMUNITY_INVITE = "Community Invite";

	public String userId;
	public String actionId;
	public String actionTypeId;
	public String created;
	public User user;

	/**
	 * Only the field that matches actionTypeId is parcelled. The others come back null after a
	 * round trip, even if they were set before.
	 */
	public Follow follow;
	public Like like;
	public Comment comment;
	public Share share;
	public Mention mention;
	public CommunityRequest communityRequest;
	public CommunityInvite communityInvite;

	public Notification() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(userId);
		out.writeString(actionId);
		out.writeString(actionTypeId);
		out.writeString(created);
		out.writeParcelable(user, flags);
        // A null actionTypeId throws NullPointerException here. For example, "Community Invite"
        // writes communityInvite, while "like" in lowercase matches no case and writes nothing.
        switch(actionTypeId) {
            case ACTION_TYPE_FOLLOW:
                out.writeParcelable(follow, flags);
                break;
            case ACTION_TYPE_LIKE:
                out.writeParcelable(like, flags);
                break;
            case ACTION_TYPE_COMMENT:
                out.writeParcelable(comment, flags);
                break;
            case ACTION_TYPE_SHARE:
                out.writeParcelable(share, flags);
                break;
            case ACTION_TYPE_MENTION:
                out.writeParcelable(mention, flags);
                break;
            case ACTION_TYPE_COMMUNITY_REQUEST:
                out.writeParcelable(communityRequest, flags);
                break;
            case ACTION_TYPE_COMMUNITY_INVITE:
                out.writeParcelable(communityInvite, flags);
                break;
            default:
                break;
        }
	}

	public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
		public Notification createFromParcel(Parcel in) {
			return new Notification(in);
		}

		public Notification[] newArray(int size) {
			return new Notification[size];
		}
	};

	/**
	 * The fixed fields are read first, because the switch below needs actionTypeId before it knows
	 * which object follows.
	 */
	private Notification(Parcel in) {
		id = in.readString();
		userId = in.readString();
		actionId = in.readString();
		actionTypeId = in.readString();
		created = in.readString();
		user = in.readParcelable(User.class.getClassLoader());
        // Each case uses the matching class's loader to find that type's CREATOR. The default case
        // leaves every related field null.
        switch(actionTypeId) {
            case ACTION_TYPE_FOLLOW:
                follow = in.readParcelable(Follow.class.getClassLoader());
                break;
            case ACTION_TYPE_LIKE:
                like = in.readParcelable(Like.class.getClassLoader());
                break;
            case ACTION_TYPE_COMMENT:
                comment = in.readParcelable(Comment.class.getClassLoader());
                break;
            case ACTION_TYPE_SHARE:
                share = in.readParcelable(Share.class.getClassLoader());
                break;
            case ACTION_TYPE_MENTION:
                mention = in.readParcelable(Mention.class.getClassLoader());
                break;
            case ACTION_TYPE_COMMUNITY_REQUEST:
                communityRequest = in.readParcelable(CommunityRequest.class.getClassLoader());
                break;
            case ACTION_TYPE_COMMUNITY_INVITE:
                communityInvite = in.readParcelable(CommunityInvite.class.getClassLoader());
                break;
            default:
                break;
        }
	}
}
