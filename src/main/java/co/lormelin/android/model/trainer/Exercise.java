/*
 * Describes one exercise in a workout, with media links, text lists and three lists of sets, and
 * carries it through a Parcel. The protected Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. The string lists and the typed ExerciseSet lists are read inline in
 * that stream. The only constructor shown takes a Parcel, so instances come from CREATOR.
 */
package co.lormelin.android.model.trainer;

import android.os.Parcel;
import android.os.Parcelable;

import co.lormelin.android.model.BaseModel;

import java.util.ArrayList;

public class Exercise extends BaseModel implements Parcelable {

    public String
            name,
            description,
            coverURL,
            videoURL,
            supersetId,
            exerciseTypeId,
            note,
            progressionTypeId;

    public int
            order,
            lastReps;

    public double
            lastWeight,
            baseWeight;

    public boolean accurateWeight;

    public ArrayList<String>
            tips,
            instructions,
            muscles;

    public ArrayList<ExerciseSet>
            sets,
            completedSets,
            nextSets;

    protected Exercise(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        coverURL = in.readString();
        videoURL = in.readString();
        // createStringArrayList pairs with writeStringList. A null list written on the other side
        // comes back as null, not as an empty list.
        tips = in.createStringArrayList();
        instructions = in.createStringArrayList();
        muscles = in.createStringArrayList();
        order = in.readInt();
        supersetId = in.readString();
        exerciseTypeId = in.readString();
        note = in.readString();
        progressionTypeId = in.readString();
        // Each set list is rebuilt item by item through ExerciseSet.CREATOR, so ExerciseSet's own
        // write and read order must also stay in step. The three lists stay in the order sets,
        // completedSets, nextSets in both methods.
        sets = in.createTypedArrayList(ExerciseSet.CREATOR);
        completedSets = in.createTypedArrayList(ExerciseSet.CREATOR);
        nextSets = in.createTypedArrayList(ExerciseSet.CREATOR);
        lastReps = in.readInt();
        lastWeight = in.readDouble();
        baseWeight = in.readDouble();
        // This byte is written last in writeToParcel. Non-zero means true.
        accurateWeight = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(coverURL);
        dest.writeString(videoURL);
        dest.writeStringList(tips);
        dest.writeStringList(instructions);
        dest.writeStringList(muscles);
        dest.writeInt(order);
        dest.writeString(supersetId);
        dest.writeString(exerciseTypeId);
        dest.writeString(note);
        dest.writeString(progressionTypeId);
        dest.writeTypedList(sets);
        dest.writeTypedList(completedSets);
        dest.writeTypedList(nextSets);
        dest.writeInt(lastReps);
        dest.writeDouble(lastWeight);
        dest.writeDouble(baseWeight);
        dest.writeByte((byte) (accurateWeight ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
}
