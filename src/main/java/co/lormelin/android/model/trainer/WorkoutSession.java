package co.lormelin.android.model.trainer;

import android.os.Parcel;
import android.os.Parcelable;

import co.lormelin.android.model.BaseModel;

/**
 * A performed (or running) workout. An empty id means it is not stored on the server yet; created
 * is the ISO 8601 time it was finished. The Parcel constructor mirrors writeToParcel.
 */
public class WorkoutSession extends BaseModel implements Parcelable {

    public String
            workoutId,
            created;

    public Workout workout;

    public WorkoutSession() {
    }

    protected WorkoutSession(Parcel in) {
        id = in.readString();
        workoutId = in.readString();
        created = in.readString();
        workout = in.readParcelable(Workout.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(workoutId);
        dest.writeString(created);
        dest.writeParcelable(workout, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorkoutSession> CREATOR = new Creator<WorkoutSession>() {
        @Override
        public WorkoutSession createFromParcel(Parcel in) {
            return new WorkoutSession(in);
        }

        @Override
        public WorkoutSession[] newArray(int size) {
            return new WorkoutSession[size];
        }
    };
}
