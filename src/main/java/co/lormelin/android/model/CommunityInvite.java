/*
 * Records an invitation to a community, with the inviting and invited users, the community and an
 * accepted flag. It parcels them in a fixed order that the Parcel constructor mirrors.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Community invite representation
 */
public class CommunityInvite extends BaseModel implements Parcelable {
	public String communityId;
	public String created;
	public User inviter;
	public User invitee;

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
		parcel.writeParcelable(inviter, flags);
		parcel.writeParcelable(invitee, flags);
		parcel.writeParcelable(community, flags);
		parcel.writeByte((byte) (accepted ? 1 : 0));
	}

	public static final Parcelable.Creator<CommunityInvite> CREATOR = new Parcelable.Creator<CommunityInvite>() {
		@Override
		public CommunityInvite createFromParcel(Parcel in) {
			return new CommunityInvite(in);
		}

		@Override
		public CommunityInvite[] newArray(int size) {
			return new CommunityInvite[size];
		}
	};

	/**
	 * Reads in the order writeToParcel writes: id, communityId, created, inviter, invitee,
	 * community, accepted.
	 */
	protected CommunityInvite(Parcel in) {
		id = in.readString();
		communityId = in.readString();
		created = in.readString();
		// Both users are read with the User class loader; a user that was null when written comes
		// back null.
		inviter = in.readParcelable(User.class.getClassLoader());
		invitee = in.readParcelable(User.class.getClassLoader());
		community = in.readParcelable(Community.class.getClassLoader());
		// The flag is true only for a byte of exactly 1, where Community accepts any non-zero
		// byte.
		accepted = in.readByte() == 1;
	}
}
