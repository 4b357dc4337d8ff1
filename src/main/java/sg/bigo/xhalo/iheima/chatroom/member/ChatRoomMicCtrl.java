package sg.bigo.xhalo.iheima.chatroom.member;

/**
 * Mic controller of the room; it holds listeners only, as BaseController provides.
 */
public class ChatRoomMicCtrl extends BaseController {
}
