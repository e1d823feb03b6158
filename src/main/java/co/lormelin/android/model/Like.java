/*
 * Like record parcelled as id, user, content, the same layout Share uses. The private constructor
 * reads the fields back in that order.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A User's like of a Content
 */
public class Like extends BaseModel implements Parcelable {
	public User user;
	public Content content;

	public Like() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeParcelable(user, flags);
		out.writeParcelable(content, flags);
	}

	public static final Parcelable.Creator<Like> CREATOR = new Parcelable.Creator<Like>() {
		public Like createFromParcel(Parcel in) {
			return new Like(in);
		}

		public Like[] newArray(int size) {
			return new Like[size];
		}
	};

	private Like(Parcel in) {
		id = in.readString();
		user = in.readParcelable(User.class.getClassLoader());
		// The nested Content is read with its own class loader, so its CREATOR can be found.
		content = in.readParcelable(Content.class.getClassLoader());
	}
}
