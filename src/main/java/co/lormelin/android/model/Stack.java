/*
 * Stack record parcelled as id followed by the int stackSize. The private constructor reads them
 * back in that order.
 */
package co.lormelin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The stack of a Stack content. stackSize is the number of videos in it.
 */
public class Stack extends BaseModel implements Parcelable {
	public int stackSize;

	public Stack() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		// writeInt always writes a value, so a stackSize that was never set arrives as 0.
		out.writeInt(stackSize);
	}

	public static final Parcelable.Creator<Stack> CREATOR = new Parcelable.Creator<Stack>() {
		public Stack createFromParcel(Parcel in) {
			return new Stack(in);
		}

		public Stack[] newArray(int size) {
			return new Stack[size];
		}
	};

	private Stack(Parcel in) {
		id = in.readString();
		stackSize = in.readInt();
	}
}
