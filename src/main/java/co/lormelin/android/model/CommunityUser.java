/*
 * Records one user's membership in a community, including the role id, and parcels its five
 * strings in a fixed order.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a User that is a part of a community
 */
public class CommunityUser extends BaseModel implements Parcelable {
	public String communityId;
	public String userId;
	public String communityRoleId;
	public String created;

	public CommunityUser() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(communityId);
		dest.writeString(userId);
		dest.writeString(communityRoleId);
		dest.writeString(created);
	}

	public static final Creator<CommunityUser> CREATOR = new Creator<CommunityUser>() {
		@Override
		public CommunityUser createFromParcel(Parcel in) {
			return new CommunityUser(in);
		}

		@Override
		public CommunityUser[] newArray(int size) {
			return new CommunityUser[size];
		}
	};

	/**
	 * No file descriptors are carried, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the strings back in the order writeToParcel wrote them: id, communityId, userId,
	 * communityRoleId, created. A null field is written and read back as null.
	 */
	protected CommunityUser(Parcel in) {
		id = in.readString();
		communityId = in.readString();
		userId = in.readString();
		communityRoleId = in.readString();
		created = in.readString();
	}
}
