package sg.bigo.xhalo.iheima.chatroom.member;

/**
 * Which screen the room activity shows: 0 the voice screen, 1 the video screen.
 */
public class RoomModeController extends BaseController {
    public static final int MODE_VOICE = 0;
    public static final int MODE_VIDEO = 1;
    private int mode = MODE_VOICE;

    public void switchToVoiceMode() {
        mode = MODE_VOICE;
        notifyListeners();
    }

    public void switchToVideoMode() {
        mode = MODE_VIDEO;
        notifyListeners();
    }

    public int getMode() {
        return mode;
    }

    /** The video screen is the one shown. */
    public boolean isModeActive() {
        return mode == MODE_VIDEO;
    }
}
