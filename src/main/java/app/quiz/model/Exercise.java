/*
 * Describes an exercise that is read from JSON, written back by QuizUser.toJson and sent through a
 * Parcel as a Parcelable. A Parcel round trip carries key, title, instructions and duration only,
 * so condition comes back null and pulseDuration 0.
 */
package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

// Class that identifies an exercise to each user linked to his score

public class Exercise implements Parcelable {
    public String key, title, instructions;
    public String condition;
    public int pulseDuration;
    public int duration;

    // 用于描述一个包中的内容对象的种类
    @Override
    public int describeContents() {
        // 0 means no file descriptors or other special objects are written.
        return 0;
    }
    // 将parcelable中的数据输出到dest包
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the reads in the Parcel constructor.
        out.writeString(key);
        out.writeString(title);
        out.writeString(instructions);
        out.writeInt(duration);
    }

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR field.
     */
    public static final Parcelable.Creator<Exercise> CREATOR
            = new Parcelable.Creator<Exercise>() {
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }

    };

    public Exercise(String key, String title, String instructions, String condition, int duration, int pulseDuration) {
        this.key = key;
        this.title = title;
        this.instructions = instructions;
        this.condition = condition;
        this.duration = duration;
        this.pulseDuration = pulseDuration;
    }

    private Exercise(Parcel in) {
        key = in.readString();
        title = in.readString();
        instructions = in.readString();
        duration = in.readInt();
    }

    public Exercise(JSONObject exerciseObject) throws JSONException {
        // All six keys are required; a missing one or a non-integer duration throws JSONException.
        key = exerciseObject.getString("key");
        title = exerciseObject.getString("title");
        instructions = exerciseObject.getString("instructions");
        condition = exerciseObject.getString("condition");
        duration = exerciseObject.getInt("duration");
        pulseDuration = exerciseObject.getInt("pulse_duration");
    }

}
