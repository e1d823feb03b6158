/*
 * Video record parcelled as three strings, id, videoURL, coverURL. The private constructor reads
 * them back in that order.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video and cover image of a Video content
 */
public class Video extends BaseModel implements Parcelable {
	public String videoURL;
	public String coverURL;

	public Video() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(videoURL);
		// coverURL is written last, so any field added later must be written and read after it on
		// both sides.
		out.writeString(coverURL);
	}

	public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
		public Video createFromParcel(Parcel in) {
			return new Video(in);
		}

		public Video[] newArray(int size) {
			return new Video[size];
		}
	};

	private Video(Parcel in) {
		id = in.readString();
		videoURL = in.readString();
		coverURL = in.readString();
	}
}
