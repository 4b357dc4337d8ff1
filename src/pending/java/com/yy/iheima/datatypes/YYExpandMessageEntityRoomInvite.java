/*
 * Holds a room invitation in an expanded message: a room id and a user count, carried in parcels
 * as a long and an int and in JSON under "room_id" and "room_user_count".
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityRoomInvite extends YYExpandMessage.YYExpandMessageEntity {

    private long roomId; // 房间号
    /**
     * Starts at 1 on a new instance, but fromJson overwrites it whether or not the key is present.
     */
    private int userCount = 1; // 房间人数

    public static final Parcelable.Creator<YYExpandMessageEntityRoomInvite> CREATOR = new RoomInviteEntityCreator();

    public YYExpandMessageEntityRoomInvite() {
        super();
    }

    YYExpandMessageEntityRoomInvite(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * A long followed by an int, in the same order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        this.roomId = in.readLong();
        this.userCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeInt(this.userCount);
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json != null) {
            this.roomId = json.optLong("room_id");
            // optInt gives 0 when "room_user_count" is absent, so a JSON object without that key
            // sets the count to 0, not 1.
            this.userCount = json.optInt("room_user_count");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("room_id", this.roomId);
            json.put("room_user_count", this.userCount);
        } catch (JSONException ex) {
            throw new IllegalArgumentException("YYExpandMessageEntityRoomInvite genMessageText: compose json failed" + ex);
        }

        return json;
    }

}
