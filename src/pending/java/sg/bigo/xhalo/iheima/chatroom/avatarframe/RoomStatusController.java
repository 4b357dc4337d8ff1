package sg.bigo.xhalo.iheima.chatroom.avatarframe;

/**
 * Room status module of RoomManager; it holds its target views only, as RoomBaseController provides.
 */
public class RoomStatusController extends RoomBaseController {
}
