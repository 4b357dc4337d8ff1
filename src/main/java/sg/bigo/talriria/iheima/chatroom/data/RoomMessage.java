/*
 * Chat-room message pairing a content string with an int type, for which notice, system and gift
 * constants are defined.
 */
package sg.bigo.talriria.iheima.chatroom.data;

public class RoomMessage {
    public static final int TYPE_GIFT = 4;
    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_SYSTEM = 3;
    public String content;
    public int type;

    public RoomMessage(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
