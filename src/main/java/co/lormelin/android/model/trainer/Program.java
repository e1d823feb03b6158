/*
 * Describes a training program with its text, schedule and pricing fields, its workouts and
 * optional links to an owner, a current workout and a ProgramUser record, and carries it through a
 * Parcel. The protected constructor reads every value in the order writeToParcel writes them.
 * workouts travels as a typed list through Workout.CREATOR, while the three nullable references
 * each travel as a single Parcelable that may be null. Nested User, Workout and ProgramUser
 * objects are parcelled with their own CREATORs, so their field order is part of this stream too.
 */
package co.lormelin.android.model.trainer;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import co.lormelin.android.model.BaseModel;
import co.lormelin.android.model.User;

import java.util.ArrayList;

public class Program extends BaseModel implements Parcelable {

    public String
            name,
            bannerURL,
            summary,
            description,
            requirements,
            ownerId,
            sourceId,
            schedule,
            created,
            productId;

    public int
        days,
        duration,
        difficulty;

    public double
            salePercentage;

    public boolean
            unlocked;

    public ArrayList<Workout> workouts;

    /**
     * Callers must check for null. writeParcelable accepts null, and readParcelable restores it as
     * null.
     */
    @Nullable
    public User owner;

    @Nullable
    public Workout currentWorkout;

    @Nullable
    public ProgramUser programUser;

    protected Program(Parcel in) {
        id = in.readString();
        name = in.readString();
        bannerURL = in.readString();
        summary = in.readString();
        description = in.readString();
        requirements = in.readString();
        days = in.readInt();
        duration = in.readInt();
        difficulty = in.readInt();
        ownerId = in.readString();
        schedule = in.readString();
        created = in.readString();
        unlocked = in.readByte() != 0;
        productId = in.readString();
        salePercentage = in.readDouble();
        // This must stay between salePercentage and sourceId in both methods. The list's length
        // and items sit inline in the stream, so moving it in only one method misreads everything
        // after it.
        workouts = in.createTypedArrayList(Workout.CREATOR);
        sourceId = in.readString();
        // Each nested object is read with its own class's loader so Parcel can locate its CREATOR.
        // These three reads must keep the order owner, currentWorkout, programUser.
        owner = in.readParcelable(User.class.getClassLoader());
        currentWorkout = in.readParcelable(Workout.class.getClassLoader());
        programUser = in.readParcelable(ProgramUser.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(bannerURL);
        dest.writeString(summary);
        dest.writeString(description);
        dest.writeString(requirements);
        dest.writeInt(days);
        dest.writeInt(duration);
        dest.writeInt(difficulty);
        dest.writeString(ownerId);
        dest.writeString(schedule);
        dest.writeString(created);
        dest.writeByte((byte) (unlocked ? 1 : 0));
        dest.writeString(productId);
        dest.writeDouble(salePercentage);
        dest.writeTypedList(workouts);
        dest.writeString(sourceId);
        dest.writeParcelable(owner, flags);
        dest.writeParcelable(currentWorkout, flags);
        dest.writeParcelable(programUser, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel in) {
            return new Program(in);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };
}
