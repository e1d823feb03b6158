/*
 * Badge record that can be passed as a Parcel. writeToParcel writes id, name and badgeURL, and the
 * private constructor reads them back in that same order.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A badge a User can earn
 */
public class Badge extends BaseModel implements Parcelable {
	public String name;
	public String badgeURL;

	public Badge() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(name);
		out.writeString(badgeURL);
	}

	public static final Parcelable.Creator<Badge> CREATOR = new Parcelable.Creator<Badge>() {
		public Badge createFromParcel(Parcel in) {
			return new Badge(in);
		}

		public Badge[] newArray(int size) {
			return new Badge[size];
		}
	};

	/**
	 * Must read in exactly the order writeToParcel writes, or values land in the wrong fields.
	 */
	private Badge(Parcel in) {
		id = in.readString();
		name = in.readString();
		badgeURL = in.readString();
	}
}
