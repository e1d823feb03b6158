/*
 * Holds a community's details, the current membership, invite and request records, and its
 * contents, and parcels them field by field. Communities sort by name through compareTo.
 * writeToParcel and the Parcel constructor must keep the same field order, because each read takes
 * the next value in the parcel.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Community representation
 */
public class Community extends BaseModel implements Parcelable,
		Comparable<Community> {
	public static final String TYPE_PUBLIC = "Public";
	public static final String TYPE_PRIVATE = "Private";
	public static final String TYPE_RESTRICTED = "Restricted";
	public static final String TYPE_HIDDEN = "Hidden";
	public static final String ROLE_MEMBER = "Member";
	public static final String ROLE_MODERATOR = "Moderator";
	public static final String ROLE_OWNER = "Owner";

	public String name;
	public String description;
	public String iconURL;
	public String bannerURL;
	public String communityTypeId;
	public int posts;
	public int members;
	public String lastPost;

	public CommunityUser communityUser;
	public CommunityInvite communityInvite;
	public CommunityRequest communityRequest;

	public boolean posted;
	public ArrayList<Content> contents;

	@Override
	public int compareTo(Community other) {
		// Uses String.compareTo, which is case-sensitive, so uppercase names sort before lowercase
		// ones. A null name on either side throws NullPointerException.
		return this.name.compareTo(other.name);
	}

	public Community() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(iconURL);
		dest.writeString(bannerURL);
		dest.writeString(communityTypeId);
		dest.writeInt(posts);
		dest.writeInt(members);
		dest.writeString(lastPost);
		dest.writeParcelable(communityUser, flags);
		dest.writeParcelable(communityInvite, flags);
		dest.writeParcelable(communityRequest, flags);
		// The boolean is stored as one byte, 1 or 0. The constructor treats any non-zero byte as
		// true.
		dest.writeByte((byte) (posted ? 1 : 0));
		// A null list is written as a -1 count, and createTypedArrayList then returns null. A null
		// list therefore stays null after a round trip and does not become an empty list.
		dest.writeTypedList(contents);
	}

	public static final Creator<Community> CREATOR = new Creator<Community>() {
		@Override
		public Community createFromParcel(Parcel in) {
			return new Community(in);
		}

		@Override
		public Community[] newArray(int size) {
			return new Community[size];
		}
	};

	protected Community(Parcel in) {
		id = in.readString();
		name = in.readString();
		description = in.readString();
		iconURL = in.readString();
		bannerURL = in.readString();
		communityTypeId = in.readString();
		posts = in.readInt();
		members = in.readInt();
		lastPost = in.readString();
		// Each nested object is read with its own class's loader, so Parcel can find that type's
		// CREATOR; a null written for one comes back null.
		communityUser = in.readParcelable(CommunityUser.class.getClassLoader());
		communityInvite = in.readParcelable(CommunityInvite.class
				.getClassLoader());
		communityRequest = in.readParcelable(CommunityRequest.class
				.getClassLoader());
		posted = in.readByte() != 0;
		contents = in.createTypedArrayList(Content.CREATOR);
	}
}
