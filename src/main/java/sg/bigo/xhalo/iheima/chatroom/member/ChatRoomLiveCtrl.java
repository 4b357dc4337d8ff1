package sg.bigo.xhalo.iheima.chatroom.member;

/**
 * Live controller of the room; it holds listeners only, as BaseController provides.
 */
public class ChatRoomLiveCtrl extends BaseController {
}
