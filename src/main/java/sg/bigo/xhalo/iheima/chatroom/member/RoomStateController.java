package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalolib.sdk.module.group.GroupController;

/**
 * Whether the room screen is started and in the foreground, and which kind of room is joined
 * (room type 4 is the random room).
 */
public class RoomStateController extends BaseController {
    private boolean foreground;
    private boolean started;

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        notifyListeners();
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /** True while the room screen is shown in the foreground. */
    public boolean isActive() {
        return started && foreground;
    }

    public boolean isInRandomRoom() {
        return GroupController.getInstance(context).getRoomType() == 4;
    }

    private boolean imeShown;
    private long lastUserActionTime;

    /** The room screen's input keyboard showed or hid. */
    public void setImeShown(boolean shown) {
        imeShown = shown;
        notifyListeners();
    }

    /** The gift panel opens over the input: the keyboard counts as hidden. */
    public void onGiftPanelShow() {
        setImeShown(false);
    }

    /** The user acted in the room (sent a message...): remembers when. */
    public void onUserAction(boolean byUser) {
        if (byUser) {
            lastUserActionTime = android.os.SystemClock.elapsedRealtime();
        }
    }
}
