package co.lormelin.android.model.trainer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One set of an exercise. set is the 0-based set number and weight is in pounds. completed is
 * kept on the client. The Parcel constructor mirrors writeToParcel.
 */
public class ExerciseSet implements Parcelable {

    public int
            set,
            reps,
            duration;

    public double weight;

    public String created;

    public boolean completed;

    public ExerciseSet() {
    }

    protected ExerciseSet(Parcel in) {
        set = in.readInt();
        reps = in.readInt();
        duration = in.readInt();
        weight = in.readDouble();
        created = in.readString();
        completed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(set);
        dest.writeInt(reps);
        dest.writeInt(duration);
        dest.writeDouble(weight);
        dest.writeString(created);
        dest.writeByte((byte) (completed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExerciseSet> CREATOR = new Creator<ExerciseSet>() {
        @Override
        public ExerciseSet createFromParcel(Parcel in) {
            return new ExerciseSet(in);
        }

        @Override
        public ExerciseSet[] newArray(int size) {
            return new ExerciseSet[size];
        }
    };
}
