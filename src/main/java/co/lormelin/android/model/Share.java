/*
 * Share record with the same parcel layout as Like: id, user, content. The private constructor
 * reads the fields back in that order.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A User's share of a Content
 */
public class Share extends BaseModel implements Parcelable {
	public User user;
	public Content content;

	public Share() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeParcelable(user, flags);
		// A null content is written as a null marker and comes back as null.
		out.writeParcelable(content, flags);
	}

	public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
		public Share createFromParcel(Parcel in) {
			return new Share(in);
		}

		public Share[] newArray(int size) {
			return new Share[size];
		}
	};

	private Share(Parcel in) {
		id = in.readString();
		user = in.readParcelable(User.class.getClassLoader());
		content = in.readParcelable(Content.class.getClassLoader());
	}
}
