/*
 * Holds a user's profile and moves it between Android components as a Parcel. writeToParcel writes
 * the id inherited from BaseModel, the string fields, two boolean flags and two nested Parcelables
 * in one fixed order. The private Parcel constructor reads them back in that same order, so a
 * field added to one method must be added to the other at the same position. CREATOR is what
 * Android calls to rebuild instances.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class User extends BaseModel implements Parcelable {

    public String
            username,
            name,
            genderId,
            description,
            avatarURL,
            bannerURL,
            websiteURL,
            email,
            shortId;

    public int
            followerCount,
            followingCount,
            posts;

    public CommunityUser communityUser;
    public CommunityInvite communityInvite;
    public CommunityRequest communityRequest;

    /**
     * Every instance starts with an empty list, including ones rebuilt from a Parcel, because the
     * field initializer runs before either constructor body.
     */
    public ArrayList<BadgeUser> badges = new ArrayList<>();
    public boolean
            trainer,
            following;

    public User() {
    }

    /**
     * A Parcel has no field names, so a read out of step with writeToParcel shifts every later
     * value.
     */
    private User(Parcel in) {
        id = in.readString();
        username = in.readString();
        name = in.readString();
        genderId = in.readString();
        description = in.readString();
        avatarURL = in.readString();
        bannerURL = in.readString();
        websiteURL = in.readString();
        email = in.readString();
        // Booleans travel as one byte. Any non-zero byte reads as true, matching the 1 or 0
        // written in writeToParcel.
        trainer = in.readByte() != 0;
        shortId = in.readString();
        following = in.readByte() != 0;
        // The nested class's loader lets Parcel find its CREATOR. A null written for either
        // community link reads back as null.
        communityUser = in.readParcelable(CommunityUser.class.getClassLoader());
        communityInvite = in.readParcelable(CommunityInvite.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(name);
        dest.writeString(genderId);
        dest.writeString(description);
        dest.writeString(avatarURL);
        dest.writeString(bannerURL);
        dest.writeString(websiteURL);
        dest.writeString(email);
        dest.writeByte((byte) (trainer ? 1 : 0));
        dest.writeString(shortId);
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeParcelable(communityUser, flags);
        dest.writeParcelable(communityInvite, flags);
    }

    /**
     * Android calls createFromParcel to rebuild one User and newArray to allocate a typed array
     * when unparcelling several.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
