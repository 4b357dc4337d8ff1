package sg.bigo.xhalo.iheima.chatroom.avatarframe;

/**
 * Gift module of RoomManager; releasing it drops its target views.
 */
public class RoomGiftController extends RoomBaseController {

    public final void release() {
        clearTargets();
    }
}
