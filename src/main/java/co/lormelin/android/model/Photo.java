/*
 * Photo record parcelled as two strings, id then photoURL, which the private constructor reads
 * back in that order.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The photo of a Photo content
 */
public class Photo extends BaseModel implements Parcelable {
	public String photoURL;

	public Photo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Either field may be null; writeString and readString carry null through unchanged.
		out.writeString(id);
		out.writeString(photoURL);
	}

	public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
		public Photo createFromParcel(Parcel in) {
			return new Photo(in);
		}

		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};

	private Photo(Parcel in) {
		id = in.readString();
		photoURL = in.readString();
	}
}
