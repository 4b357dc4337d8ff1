/*
 * Shared string constants and a single int limit for this package, so code that writes and reads
 * these keys uses identical literals.
 */
package sg.bigo.talriria.iheima.chatroom;

public class RoomIntentKeys {
    public static final String KEY_ROOM_INFO = "room_info";
    public static final String KEY_IS_OWNER_IN_ROOM = "is_ow_in_room";
    public static final String KEY_NEED_LOGIN_ROOM = "need_login_room";
    public static final String KEY_INVITE_TIMESTAMP = "invite_timestamp";
    public static final String KEY_ACTION_FROM_GROUP_CHAT = "action_from_group_chat";
    public static final String KEY_M = "m";
    public static final String KEY_S = "s";
    public static final String KEY_N = "n";
    public static final String KEY_SPECIAL_ROOM_INFO = "special_room_info";

    /**
     * Set to 50; a change here affects every place that reads this limit.
     */
    public static final int MAX_ITEMS = 50;
}
