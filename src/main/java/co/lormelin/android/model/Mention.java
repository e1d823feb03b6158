/*
 * Links a mentioning user to the mentioned user and to the post or comment where the mention
 * happened, and parcels it. contentTypeId picks the attached object: video and stack posts carry
 * content, "Comment" carries comment, and any other type carries neither. The writer and the
 * reader apply the same test, so their reads stay aligned.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a User who mentioned another User either in a Comment or Post
 */
public class Mention extends BaseModel implements Parcelable {
	public String senderId;
	public String receiverId;
	public String contentTypeId;
	public String contentId;
	public String created;

	public User sender;
	public User receiver;
    public Content content;
    public Comment comment;

	public Mention() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(senderId);
		out.writeString(receiverId);
		out.writeString(contentTypeId);
		out.writeString(contentId);
		out.writeString(created);
		out.writeParcelable(sender, flags);
		out.writeParcelable(receiver, flags);
        // Photo and text types match neither branch; for example, for "Photo" the parcel ends
        // right after the receiver.
        if(contentTypeId.equals(Content.TYPE_VIDEO) || contentTypeId.equals(Content.TYPE_STACK)) {
            out.writeParcelable(content, flags);
        } else if(contentTypeId.equals("Comment")) {
            out.writeParcelable(comment, flags);
        }
	}

	public static final Parcelable.Creator<Mention> CREATOR = new Parcelable.Creator<Mention>() {
		public Mention createFromParcel(Parcel in) {
			return new Mention(in);
		}

		public Mention[] newArray(int size) {
			return new Mention[size];
		}
	};

	/**
	 * A null contentTypeId makes the equals calls throw NullPointerException, both when writing
	 * and when reading.
	 */
	private Mention(Parcel in) {
		id = in.readString();
		senderId = in.readString();
		receiverId = in.readString();
		contentTypeId = in.readString();
		contentId = in.readString();
		created = in.readString();
		sender = in.readParcelable(User.class.getClassLoader());
		receiver = in.readParcelable(User.class.getClassLoader());
        // The type is tested here because contentTypeId was already read above, so the choice
        // matches the one writeToParcel made.
        if(contentTypeId.equals(Content.TYPE_VIDEO) || contentTypeId.equals(Content.TYPE_STACK)) {
            content = in.readParcelable(Content.class.getClassLoader());
        } else if(contentTypeId.equals("Comment")) {
            comment = in.readParcelable(Comment.class.getClassLoader());
        }
	}
}
