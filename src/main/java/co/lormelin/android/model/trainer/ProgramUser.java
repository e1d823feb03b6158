/*
 * Records a user's standing within one program and carries it through a Parcel. The protected
 * constructor reads id, programId, userId, position, three flags, lastWorkoutDate and created in
 * the same order writeToParcel writes them. Program nests this object in its own parcel.
 */
package co.lormelin.android.model.trainer;

import android.os.Parcel;
import android.os.Parcelable;

import co.lormelin.android.model.BaseModel;

public class ProgramUser extends BaseModel implements Parcelable {

    public String
            programId,
            userId,
            lastWorkoutDate,
            created;

    public int
            position;

    public boolean
            active,
            completed,
            autoIncrement;

    protected ProgramUser(Parcel in) {
        id = in.readString();
        programId = in.readString();
        userId = in.readString();
        position = in.readInt();
        // Each flag is a single byte, read in the order active, completed, autoIncrement.
        // Reordering the writes alone would swap their meanings without any error.
        active = in.readByte() != 0;
        completed = in.readByte() != 0;
        autoIncrement = in.readByte() != 0;
        lastWorkoutDate = in.readString();
        created = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(programId);
        dest.writeString(userId);
        dest.writeInt(position);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeByte((byte) (autoIncrement ? 1 : 0));
        dest.writeString(lastWorkoutDate);
        dest.writeString(created);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProgramUser> CREATOR = new Creator<ProgramUser>() {
        @Override
        public ProgramUser createFromParcel(Parcel in) {
            return new ProgramUser(in);
        }

        @Override
        public ProgramUser[] newArray(int size) {
            return new ProgramUser[size];
        }
    };
}
