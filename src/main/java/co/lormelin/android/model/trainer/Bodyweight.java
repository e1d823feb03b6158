/*
 * Records one body-weight entry for a user and carries it through a Parcel. writeToParcel and the
 * protected Parcel constructor handle id, userId, weight and created in the same order. The only
 * constructor shown takes a Parcel, so here instances are built through CREATOR.
 */
package co.lormelin.android.model.trainer;

import android.os.Parcel;
import android.os.Parcelable;

import co.lormelin.android.model.BaseModel;

public class Bodyweight extends BaseModel implements Parcelable {

    public String
            userId,
            created;

    public double
            weight;

    protected Bodyweight(Parcel in) {
        id = in.readString();
        userId = in.readString();
        weight = in.readDouble();
        created = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeDouble(weight);
        dest.writeString(created);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Bodyweight> CREATOR = new Creator<Bodyweight>() {
        @Override
        public Bodyweight createFromParcel(Parcel in) {
            return new Bodyweight(in);
        }

        @Override
        public Bodyweight[] newArray(int size) {
            return new Bodyweight[size];
        }
    };
}
