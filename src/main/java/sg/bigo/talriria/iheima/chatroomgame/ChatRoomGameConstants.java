/*
 * Holds the room game type constant; the only type defined here is 0.
 */
package sg.bigo.talriria.iheima.chatroomgame;

public class ChatRoomGameConstants {


    /**
     * 房间游戏类型
     */
    public static final int GAME_TYPE = 0;
}
