package sg.bigo.xhalo.iheima.chatroom.avatarframe;

/**
 * Room status module of RoomManager; it holds its target views only, as RoomBaseController provides.
 */
public class RoomStatusController extends RoomBaseController {
    /** A silent room shows no notices of the user's own red packets being snatched. */
    private boolean silent;

    public boolean isSilent() {
        return silent;
    }
}
