/*
 * Links a badge to a user and carries the link between Android components as a Parcelable. It
 * writes the inherited id, then the three strings, then the nested badge, and the Parcel
 * constructor reads them back in that order.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Marks a Badge complete for a User
 */
public class BadgeUser extends BaseModel implements Parcelable {
	public String badgeId;
    public Badge badge;
	public String userId;
	public String created;

	public BadgeUser() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(badgeId);
		out.writeString(userId);
		out.writeString(created);
        out.writeParcelable(badge, flags);
	}

	public static final Parcelable.Creator<BadgeUser> CREATOR = new Parcelable.Creator<BadgeUser>() {
		public BadgeUser createFromParcel(Parcel in) {
			return new BadgeUser(in);
		}

		public BadgeUser[] newArray(int size) {
			return new BadgeUser[size];
		}
	};

	/**
	 * Parcel reads are positional, so this order must match writeToParcel exactly, or every later
	 * field is misread. The badge is read with Badge's class loader so its creator can be located.
	 */
	private BadgeUser(Parcel in) {
		id = in.readString();
		badgeId = in.readString();
		userId = in.readString();
		created = in.readString();
        badge = in.readParcelable(Badge.class.getClassLoader());
	}
}
