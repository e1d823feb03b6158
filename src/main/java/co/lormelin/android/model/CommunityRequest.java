/*
 * Records a user's request to join a community, with the requester, the community and an accepted
 * flag, parcelled field by field.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Community request representation
 */
public class CommunityRequest extends BaseModel implements Parcelable {
	public String communityId;
	public String created;
	public User requester;

	public Community community;

	public boolean accepted;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(communityId);
		parcel.writeString(created);
		parcel.writeParcelable(requester, flags);
		parcel.writeParcelable(community, flags);
		parcel.writeByte((byte) (accepted ? 1 : 0));
	}

	public static final Parcelable.Creator<CommunityRequest> CREATOR = new Parcelable.Creator<CommunityRequest>() {
		@Override
		public CommunityRequest createFromParcel(Parcel in) {
			return new CommunityRequest(in);
		}

		@Override
		public CommunityRequest[] newArray(int size) {
			return new CommunityRequest[size];
		}
	};

	/**
	 * Must mirror writeToParcel's order exactly: id, communityId, created, requester, community,
	 * accepted. Swapping any two reads shifts every later value.
	 */
	protected CommunityRequest(Parcel in) {
		id = in.readString();
		communityId = in.readString();
		created = in.readString();
		requester = in.readParcelable(User.class.getClassLoader());
		community = in.readParcelable(Community.class.getClassLoader());
		// Only a byte of exactly 1 counts as accepted; writeToParcel writes 1 or 0.
		accepted = in.readByte() == 1;
	}
}
