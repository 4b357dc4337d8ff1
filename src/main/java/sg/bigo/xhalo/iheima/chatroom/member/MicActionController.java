package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;

/**
 * The local user's mic actions (leave the seat, mute/unmute) and the mic state across the room's
 * audio life: started, paused while the link is down, resumed, released on exit. Works through
 * MicSeatManager and the room call manager.
 */
public class MicActionController extends BaseController {
    private boolean active;

    private MicSeatManager seats() {
        return ChatRoomManager.getInstance().getMicSeatManager();
    }

    /** Leaves the seat the local user holds; nothing while not seated. */
    public void leaveMic() {
        short seat = seats().getMySeatNum();
        if (seat > 0) {
            seats().requestSeat(seat, (short) 2);
        }
    }

    /** Mutes or unmutes the local user's seat; a seat the owner disabled (status 2) stays as it is. */
    public void switchMicState(MicUserStatus status) {
        if (status == null || status.status == 2) {
            return;
        }
        GroupCallManager manager = GroupCallManager.getInstance(MyApplication.getAppContext());
        boolean mute = !manager.isManualMute();
        manager.muteAudio(mute);
        manager.setManualMute(mute);
        seats().notifyMicChanged();
    }

    public void start() {
        active = true;
        seats().restoreMicState();
    }

    public void pause() {
        active = false;
        seats().saveOnMicSeat();
    }

    public void resume() {
        active = true;
        seats().restoreMicState();
    }

    public void release() {
        active = false;
        seats().resetAudioRole();
    }

    public boolean isActive() {
        return active;
    }
}
