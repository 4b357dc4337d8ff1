/*
 * Stores the user's own chat room list in the private "chat_room" shared preferences as one JSON
 * string under "myRooms", and reads it back. The string holds the owner uid plus an array of
 * per-room objects built by roomToJson and parsed by roomFromJson. Since only one key is used, a
 * save for one uid replaces any list saved for another uid, and loadMyRooms rejects a stored list
 * whose uid differs from the caller's.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public class MyRoomsStore {
    private static final String logTag = MyRoomsStore.class.getSimpleName();

    /**
     * Any failure while building or writing the JSON is logged and swallowed, so the caller gets
     * no signal and the previous stored value stays in place.
     */
    public static void saveMyRooms(Context context, int myUid, List<RoomInfo> myRooms) {
        try {
            JSONObject json = new JSONObject();
            json.put("uid", myUid);
            JSONArray roomsJsons = new JSONArray();
            for (RoomInfo room : myRooms) {
                roomsJsons.put(roomToJson(room));
            }
            json.put("rooms", roomsJsons);
            // commit() writes synchronously on the calling thread, so the value is on disk before
            // this method returns.
            context.getSharedPreferences("chat_room", Context.MODE_PRIVATE).edit()
                    .putString("myRooms", json.toString())
                    .commit();
        } catch (Exception e) {
            Logger.w(logTag, "save my rooms throws exception", e);
        }
    }

    /**
     * Returns null when nothing is stored, when the stored uid differs from myUid, or when the
     * top-level JSON cannot be parsed. A stored empty array gives an empty list, not null.
     */
    public static List<RoomInfo> loadMyRooms(Context context, int myUid) {
        String myRoomsJsonStr = context.getSharedPreferences("chat_room", Context.MODE_PRIVATE).getString("myRooms", null);
        if (myRoomsJsonStr == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(myRoomsJsonStr);
            int uid = json.getInt("uid");
            // Example: a list saved for uid 100 and loaded with myUid 200 returns null rather than
            // another user's rooms.
            if (uid != myUid) {
                return null;
            }
            JSONArray roomsJsons = json.getJSONArray("rooms");
            List<RoomInfo> ret = new ArrayList<RoomInfo>();
            for (int i = 0; i < roomsJsons.length(); i ++) {
                RoomInfo room = roomFromJson(roomsJsons.getJSONObject(i));
                if (room != null) {
                    // The owner uid is not part of the per-room JSON, so it is filled in from
                    // myUid; every loaded room is taken to belong to the caller.
                    room.ownerUid = myUid;
                    ret.add(room);
                }
            }
            return ret;
        } catch (Exception e) {
            Logger.w(logTag, "get my rooms throws exception", e);
            return null;
        }
    }

    /**
     * Keeps only roomId, sid, name and locked. The byte isLocked is written as an int, and
     * roomFromJson narrows it back to a byte.
     */
    private static JSONObject roomToJson(RoomInfo roomInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("roomId", roomInfo.roomId);
            json.put("sid", roomInfo.sid);
            json.put("name", roomInfo.roomName);
            json.put("locked", (int) roomInfo.isLocked);
            return json;
        } catch (JSONException e) {
            Logger.w(logTag, "write room info to json throws exception", e);
            return null;
        }
    }

    /**
     * Returns null when any of the four keys is missing or has the wrong type; loadMyRooms then
     * skips that entry and keeps the rest.
     */
    private static RoomInfo roomFromJson(JSONObject json) {
        try {
            RoomInfo roomInfo = new RoomInfo();
            roomInfo.roomId = json.getLong("roomId");
            roomInfo.sid = json.getInt("sid");
            roomInfo.roomName = json.getString("name");
            roomInfo.isLocked = (byte) json.getInt("locked");
            return roomInfo;
        } catch (JSONException e) {
            Logger.w(logTag, "read room info from json throws exception", e);
            return null;
        }
    }
}
