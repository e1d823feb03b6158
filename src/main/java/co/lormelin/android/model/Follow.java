/*
 * Follow record linking two User objects. It parcels id, then follower, then followee, and the
 * private constructor reads them back in that order.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A follower following a followee
 */
public class Follow extends BaseModel implements Parcelable {
	public User follower;
	public User followee;

	/**
	 * Starts with empty follower and followee, so their ids can be set directly.
	 */
	public Follow() {
		follower = new User();
		followee = new User();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeParcelable(follower, flags);
		out.writeParcelable(followee, flags);
	}

	public static final Parcelable.Creator<Follow> CREATOR = new Parcelable.Creator<Follow>() {
		public Follow createFromParcel(Parcel in) {
			return new Follow(in);
		}

		public Follow[] newArray(int size) {
			return new Follow[size];
		}
	};

	/**
	 * Does not run the public constructor, so a user that was written as null stays null here
	 * instead of becoming an empty User.
	 */
	private Follow(Parcel in) {
		id = in.readString();
		follower = in.readParcelable(User.class.getClassLoader());
		followee = in.readParcelable(User.class.getClassLoader());
	}
}
