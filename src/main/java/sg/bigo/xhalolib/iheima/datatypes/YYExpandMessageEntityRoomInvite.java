/*
 * Carries a room invitation as a room id and a user count, mapped to the JSON keys "room_id" and
 * "room_user_count" and to a Parcel as a long followed by an int.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityRoomInvite extends YYExpandMessage.YYExpandMessageEntity {
    public long roomId;
    /**
     * Starts at 1, but fromJson(JSONObject) sets it to 0 when "room_user_count" is missing, because
     * optInt falls back to 0.
     */
    public int roomUserCount = 1;


    public YYExpandMessageEntityRoomInvite()
    {

    }


    @Override
    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // Both fields are overwritten on each call; a missing "room_id" gives 0 through optLong.
        roomId = json.optLong("room_id");
        roomUserCount = json.optInt("room_user_count");
    }

    @Override
    public final JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("room_id", roomId);
            ret.put("room_user_count", roomUserCount);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityRoomInvite genMessageText: compose json failed" + e);
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long-then-int order must match YYExpandMessageEntityRoomInvite(Parcel); changing one
        // side alone misreads both values.
        dest.writeLong(roomId);
        dest.writeInt(roomUserCount);
    }

    public final static Parcelable.Creator<YYExpandMessageEntityRoomInvite> CREATOR = new Parcelable.Creator<YYExpandMessageEntityRoomInvite>() {

        @Override
        public YYExpandMessageEntityRoomInvite createFromParcel(Parcel source) {
            return new YYExpandMessageEntityRoomInvite(source);
        }

        @Override
        public YYExpandMessageEntityRoomInvite[] newArray(int size) {
            return new YYExpandMessageEntityRoomInvite[size];
        }
    };

    /**
     * Used by CREATOR; reads exactly the two values writeToParcel(Parcel, int) wrote.
     */
    YYExpandMessageEntityRoomInvite(Parcel source) {
        roomId = source.readLong();
        roomUserCount = source.readInt();
    }
}
