package sg.bigo.xhalo.iheima.live.controller;

import sg.bigo.xhalo.iheima.chatroom.listener.RoomStateListener;
import sg.bigo.xhalo.iheima.chatroom.member.BaseController;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomSession;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;

/**
 * The live (video) part of the room as the room screens see it. It watches the room session: when
 * the room leaves the video modes the live is stopped here too.
 */
public class LiveCtrl extends BaseController implements RoomStateListener {
    private boolean living;

    @Override
    public void onRoomAction(int mode, int oldMode) {
        boolean video = mode == ChatRoomSession.MODE_VIDEO || mode == ChatRoomSession.MODE_MINI_VIDEO;
        if (video) {
            living = true;
        } else if (living) {
            stopLive();
        }
    }

    /** The live started (remainTime: seconds of live time left, kept by the live session). */
    public void onLiveStarted(int remainTime) {
        living = true;
        notifyListeners();
    }

    public boolean isLiving() {
        return living;
    }

    /** Leaves the live on this side (the viewer stops showing it). */
    public void stopLive() {
        living = false;
        notifyListeners();
    }

    /** The owner ends the live for the whole room. */
    public void endLive() {
        LiveSessionManager2.getInstance().stopLive();
        stopLive();
    }

    @Override
    public void clear() {
        super.clear();
        living = false;
    }
}
