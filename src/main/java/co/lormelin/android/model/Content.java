/*
 * Models one post, which may be a video, stack, photo or text item, along with its author, sharer,
 * counters and comments, and parcels it between Android components. contentTypeId decides which
 * single media object goes into the parcel. The Parcel constructor makes the same decision after
 * reading contentTypeId, so the two must stay in step. A text item carries no media object.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Content representation
 */
public class Content extends BaseModel implements Parcelable {
    public static final String TYPE_VIDEO = "Video";
    public static final String TYPE_STACK = "Stack";
	public static final String TYPE_PHOTO = "Photo";
	public static final String TYPE_TEXT = "Text";

	public ArrayList<Community> communities;
	public String contentTypeId;
	public String userId;
	public String title;
	public String description;
	public int views;
	public boolean visibility;
	public String genderId;
	public List<String> muscles;
	public int featured;
	public String shortId;
	/**
	 * The JSON key is "public", which is a Java keyword, so Gson maps it onto isPublic through
	 * this annotation.
	 */
	@SerializedName("public")
	public boolean isPublic;
	public String created;
	public String lastUpdated;
	public User user;
	public User sharer;
    public Video video;
	public Stack stack;
	public Photo photo;
	public List<Comment> comments;

	public int totalComments;
	public int totalLikes;
	public int totalChallenges;
	public int totalShares;

	public boolean liked;
	public boolean shared;

	public Content() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(contentTypeId);
		out.writeString(userId);
		out.writeString(title);
		out.writeString(description);
		out.writeInt(views);
		out.writeByte((byte) (visibility ? 1 : 0));
		out.writeString(genderId);
		// A null list is written as a -1 count, and the constructor reads that into its new empty
		// list, so null muscles come back empty.
		out.writeStringList(muscles);
		out.writeInt(featured);
		out.writeString(shortId);
		out.writeString(created);
		out.writeString(lastUpdated);
		out.writeByte((byte) (isPublic ? 1 : 0));
		out.writeParcelable(user, flags);
		out.writeParcelable(sharer, flags);
        // Switching on a null String throws NullPointerException. TYPE_TEXT or an unknown type
        // writes nothing here; for example, "Text" goes straight on to the counters.
        switch(contentTypeId) {
            case TYPE_VIDEO:
                out.writeParcelable(video, flags);
                break;
            case TYPE_STACK:
                out.writeParcelable(stack, flags);
                break;
            case TYPE_PHOTO:
                out.writeParcelable(photo, flags);
                break;
        }
		out.writeInt(totalComments);
		out.writeInt(totalLikes);
		out.writeInt(totalChallenges);
		out.writeInt(totalShares);
		// The constructor reads this into a new list, so a null comments list comes back empty
		// rather than null.
		out.writeTypedList(comments);
	}

	public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
		@Override
		public Content createFromParcel(Parcel in) {
			return new Content(in);
		}

		@Override
		public Content[] newArray(int size) {
			return new Content[size];
		}
	};

	private Content(Parcel in) {
		id = in.readString();
		contentTypeId = in.readString();
		userId = in.readString();
		title = in.readString();
		description = in.readString();
		views = in.readInt();
		visibility = in.readByte() != 0;
		genderId = in.readString();
		muscles = new ArrayList<String>();
		in.readStringList(muscles);
		featured = in.readInt();
		shortId = in.readString();
		created = in.readString();
		lastUpdated = in.readString();
		isPublic = in.readByte() != 0;
		user = in.readParcelable(User.class.getClassLoader());
		sharer = in.readParcelable(User.class.getClassLoader());
        // These branches must pick the same object as the switch in writeToParcel, or the counters
        // and comments that follow are misread. A null contentTypeId throws here as well.
        if(contentTypeId.equals(Content.TYPE_VIDEO)) {
            video = in.readParcelable(Video.class.getClassLoader());
        } else if(contentTypeId.equals(Content.TYPE_STACK)) {
            stack = in.readParcelable(Stack.class.getClassLoader());
        } else if(contentTypeId.equals(Content.TYPE_PHOTO)) {
            photo = in.readParcelable(Photo.class.getClassLoader());
        }
		totalComments = in.readInt();
		totalLikes = in.readInt();
		totalChallenges = in.readInt();
        totalShares = in.readInt();
        comments = new ArrayList<Comment>();
        in.readTypedList(comments, Comment.CREATOR);
    }
}
