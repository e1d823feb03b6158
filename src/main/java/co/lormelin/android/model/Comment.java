/*
 * Comment record parcelled together with its nested user and content. The strings go first, then
 * each nested object through writeParcelable. The private constructor reads in the same order and
 * uses the User and Content class loaders to rebuild the nested objects.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A User's comment on a Content. comment holds the text.
 */
public class Comment extends BaseModel implements Parcelable {
	public String comment;
	public String contentId;
	public String created;
	public User user;
	public Content content;

	public Comment() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(comment);
		out.writeString(contentId);
		out.writeString(created);
		// A null user or content is allowed: writeParcelable writes a null marker, and
		// readParcelable gives null back.
		out.writeParcelable(user, flags);
		// A non-null content must have its contentTypeId set, as Content.writeToParcel needs it.
		out.writeParcelable(content, flags);
	}

	public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
		public Comment createFromParcel(Parcel in) {
			return new Comment(in);
		}

		public Comment[] newArray(int size) {
			return new Comment[size];
		}
	};

	private Comment(Parcel in) {
		id = in.readString();
		comment = in.readString();
		contentId = in.readString();
		created = in.readString();
		user = in.readParcelable(User.class.getClassLoader());
		content = in.readParcelable(Content.class.getClassLoader());
	}
}
