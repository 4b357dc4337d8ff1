/*
 * Caches the signed-in user's own rooms in private shared preferences as one JSON string under a
 * single key, with the owner's uid stored beside the room list. Each save replaces the whole
 * value, so only the latest user's list is kept. Loading returns the list only when that uid
 * matches. roomToJson and roomFromJson map four RoomInfo fields to and from JSON. ownerUid is not
 * stored; it is restored from the uid passed to loadMyRooms.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public class MyRoomStore {

    private static final String TAG = MyRoomStore.class.getSimpleName();

    private static final String PREF_NAME = "chat_room";

    private static final String KEY_MY_ROOMS = "myRooms";
    private static final String KEY_UID = "uid";
    private static final String KEY_ROOMS = "rooms";

    private static final String KEY_ROOM_ID = "roomId";
    private static final String KEY_SID = "sid";
    private static final String KEY_NAME = "name";
    private static final String KEY_LOCKED = "locked";

    /**
     * 将用户自己创建的房间列表存入 缓存。
     */
    public static void saveMyRooms(Context context, int uid, List<RoomInfo> rooms) {

        // Any exception, such as one from a null rooms list, is logged and nothing is written,
        // because commit is the last step.
        try {
            JSONObject jMyRooms = new JSONObject();
            // For uid 42 and one room, the stored string looks like
            // {"uid":42,"rooms":[{"roomId":7,"sid":3,"name":"a","locked":1}]}.
            jMyRooms.put(KEY_UID, uid);
            JSONArray jArray = new JSONArray();
            for(RoomInfo ri : rooms) {
                JSONObject jRoom = roomToJson(ri);
                jArray.put(jRoom);
            }
            jMyRooms.put(KEY_ROOMS, jArray);
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // commit writes synchronously and overwrites any earlier value under the same key.
            sp.edit().putString(KEY_MY_ROOMS, jMyRooms.toString()).commit();
        } catch(Exception e) {
            LogUtil.warn(TAG, "save my rooms throws exception", e);
        }
    }

    /**
     * 取回在本地缓存中存储的用户自己创建的房间列表。如果没有，返回null。
     */
    public static List<RoomInfo> loadMyRooms(Context context, int uid) {

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String jsonString = sp.getString(KEY_MY_ROOMS, null);
        if(jsonString != null) {
            try {
                JSONObject jCache = new JSONObject(jsonString);
                int cachedUid = jCache.getInt(KEY_UID);
                // A cache saved for another uid yields null, the same as having no cache.
                if(cachedUid == uid) {
                    JSONArray jArray = jCache.getJSONArray(KEY_ROOMS);
                    List<RoomInfo> rooms = new ArrayList<RoomInfo>();
                    for(int i = 0; i < jArray.length(); i++) {
                        JSONObject jRoom = jArray.getJSONObject(i);
                        RoomInfo roomInfo = roomFromJson(jRoom);
                        // Rooms that fail to parse are skipped, and the rest keep their stored
                        // order.
                        if(roomInfo != null) {
                            roomInfo.ownerUid = uid;
                            rooms.add(roomInfo);
                        }
                    }
                    return rooms;
                }
            } catch(Exception e) {
                // A malformed cache is logged and ends in the same null as a missing one.
                LogUtil.warn(TAG, "get my rooms throws exception", e);
            }
        }
        return null;
    }

    private static JSONObject roomToJson(RoomInfo room) {

        try {
            JSONObject jRoom = new JSONObject();
            jRoom.put(KEY_ROOM_ID, room.roomId);
            jRoom.put(KEY_SID, room.sid);
            jRoom.put(KEY_NAME, room.roomName);
            // isLocked is a byte. It is stored as an int and cast back to a byte in roomFromJson.
            jRoom.put(KEY_LOCKED, (int) room.isLocked);
            return jRoom;
        } catch(JSONException e) {
            LogUtil.warn(TAG, "write room info to json throws exception", e);
        }
        return null;
    }

    private static RoomInfo roomFromJson(JSONObject jRoom) {

        try {
            RoomInfo room = new RoomInfo();
            room.roomId = jRoom.getLong(KEY_ROOM_ID);
            room.sid = jRoom.getInt(KEY_SID);
            room.roomName = jRoom.getString(KEY_NAME);
            room.isLocked = (byte) jRoom.getInt(KEY_LOCKED);
            return room;
        } catch(JSONException e) {
            LogUtil.warn(TAG, "read room info from json throws exception", e);
        }
        return null;
    }
}
