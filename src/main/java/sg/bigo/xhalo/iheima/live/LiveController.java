package sg.bigo.xhalo.iheima.live;

import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSession;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;

/**
 * The live screens' ways out of a live: the owner closes it (the server's answer arrives in
 * onStopLiveRes), a viewer steps out of it, and from the end page either screen goes back to the
 * chat room or leaves the room. The room's modes are switched by its lifecycle controller.
 */
public final class LiveController {
    /** Set while the owner's close is under way, until the screen goes back or leaves. */
    private boolean finishing;

    /** From the live end page back to the chat room. */
    public void backToChatRoom() {
        finishing = false;
        RoomManager.getInstance().lifecycle.exitToLobby();
    }

    /** Leaves the room altogether. */
    public void exitLive() {
        finishing = false;
        RoomManager.getInstance().lifecycle.exitWholeRoom();
    }

    /** A viewer's back key: steps out of the live view. */
    public void onBackPressed() {
        RoomManager.getInstance().lifecycle.exitCurrentMode();
    }

    /** The owner ends the live on the server; anyone else steps out of it. */
    public void closeLive() {
        if (LiveSessionManager2.getInstance().getSession().isSelfOwned()) {
            finishing = true;
            LiveSessionManager2.getInstance().stopLive();
        } else {
            onBackPressed();
        }
    }

    /** True while the owner's close is under way or once the live session has ended (state 1). */
    public boolean isLiveEnded() {
        LiveSession session = LiveSessionManager2.getInstance().getSession();
        return finishing || (session != null && session.state == 1);
    }
}
