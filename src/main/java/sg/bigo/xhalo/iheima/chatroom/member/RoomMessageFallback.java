/*
 * A BaseController subclass that adds no fields or methods of its own.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

public class RoomMessageFallback extends
        BaseController {
}
