/*
 * Workout record whose exercises travel in a Parcel as a typed list after id and name. The
 * protected constructor reads back in the order writeToParcel writes.
 */
package co.lormelin.android.model.trainer;

import android.os.Parcel;
import android.os.Parcelable;

import co.lormelin.android.model.BaseModel;

import java.util.ArrayList;

/**
 * One workout of a program and its exercises. The Parcel constructor mirrors writeToParcel.
 */
public class Workout extends BaseModel implements Parcelable {

    public String name;

    public ArrayList<Exercise> exercises;

    protected Workout(Parcel in) {
        id = in.readString();
        name = in.readString();
        // A null list comes back as null.
        exercises = in.createTypedArrayList(Exercise.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // writeTypedList stores each Exercise without its class name, so the reading side must use
        // Exercise.CREATOR, and the list may hold only Exercise objects.
        dest.writeTypedList(exercises);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Workout> CREATOR = new Creator<Workout>() {
        @Override
        public Workout createFromParcel(Parcel in) {
            return new Workout(in);
        }

        @Override
        public Workout[] newArray(int size) {
            return new Workout[size];
        }
    };
}
