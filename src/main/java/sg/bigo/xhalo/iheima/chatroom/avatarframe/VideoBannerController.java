package sg.bigo.xhalo.iheima.chatroom.avatarframe;

/**
 * Video banner module of RoomManager; it holds its target views only, as RoomBaseController
 * provides.
 */
public class VideoBannerController extends RoomBaseController {
}
