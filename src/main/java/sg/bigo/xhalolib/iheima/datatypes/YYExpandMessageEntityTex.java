/*
 * Holds a text message's reference text and mention flag, converts them to and from JSON and a
 * Parcel, and extracts one mentioned user from the reference text. fromJson(JSONObject) and
 * toJson() both call parseUserEntity, which fills userEntity from the first "re_n:...re_i:..."
 * marker it finds. The Parcel carries only refText and atSomeone.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.message.MessageUserEntity;

public class YYExpandMessageEntityTex extends YYExpandMessage.YYExpandMessageEntity {

    /**
     * Not written to the Parcel. An instance built from a Parcel has null here until toJson() or
     * fromJson(JSONObject) runs parseUserEntity.
     */
    MessageUserEntity userEntity = null;
    public String refText;
    public int atSomeone = 0;

    @Override
    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        refText = json.optString("ref_txt");
        atSomeone = json.optInt("at_someone");

        parseUserEntity();
    }

    private void parseUserEntity() {
        // Null or blank text has nothing to parse, and an entity already found is kept, so later
        // calls do not re-parse even if refText has changed.
        if (refText == null ||  refText.trim().length() <= 0) {
            return;
        }

        if (userEntity != null) {
            return;
        }

        // Group 1 is the name after "re_n:" and group 2 an optionally signed number after "re_i:",
        // ending at the next space. For "re_n:Tom re_i:123 hi" the groups are "Tom " and "123",
        // start is 0 and end is 18.
        Pattern p = Pattern.compile("re_n:([\\s\\S].*?)re_i:([\\+\\-]{0,1}\\d+.*?) ");
        Matcher m = p.matcher(refText);
        if (m.find()) {
            String name = m.group(1);
            String numStr = m.group(2);


            try {
                // A group such as "12x", or a value beyond int range, throws
                // NumberFormatException, which the empty catch swallows, leaving userEntity null.
                int uid = Integer.valueOf(numStr);
                MessageUserEntity entity = new MessageUserEntity();
                entity.uid = uid;
                entity.start = m.start();
                entity.end = m.end();
                entity.displayName = name;
                entity.correct = false;
                userEntity = entity;

            } catch (Exception e) {
            }
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("ref_txt", refText);
            ret.put("at_someone", atSomeone);
            // parseUserEntity runs here too, so serializing also fills userEntity, for example on
            // an instance rebuilt from a Parcel.
            parseUserEntity();
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityTex genMessageText: compose json failed" + e);
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two values travel, and the Parcel constructor below reads them in this order.
        dest.writeString(refText);
        dest.writeInt(atSomeone);
    }

    public final static Parcelable.Creator<YYExpandMessageEntityTex> CREATOR = new Parcelable.Creator<YYExpandMessageEntityTex>() {

        @Override
        public YYExpandMessageEntityTex createFromParcel(Parcel source) {
            return new YYExpandMessageEntityTex(source);
        }

        @Override
        public YYExpandMessageEntityTex[] newArray(int size) {
            return new YYExpandMessageEntityTex[size];
        }
    };

    public YYExpandMessageEntityTex() {
    }

    /** Non-zero when the text mentions someone. */
    public int getAtSomeone() {
        return atSomeone;
    }

    YYExpandMessageEntityTex(Parcel source) {
        refText = source.readString();
        atSomeone = source.readInt();
    }


}
