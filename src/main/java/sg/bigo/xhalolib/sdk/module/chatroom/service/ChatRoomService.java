package sg.bigo.xhalolib.sdk.module.chatroom.service;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/**
 * The chat room calls of the background service that the room call manager makes directly.
 */
public final class ChatRoomService {
    /** Failure code of a request the service cannot carry (as the outlets answer 9). */
    static final int ERR_NOT_SUPPORTED = 9;

    private ChatRoomService() {
    }

    /**
     * Asks for the random room's gift (type, pending 1 or 0). The room service of this version
     * has no gift request call, so the listener hears a failure and the caller's retry rules apply.
     */
    public static void requestGift(long roomId, int type, int pending, GiftRequestListener listener)
            throws YYServiceUnboundException {
        YYGlobals.getGroupManager();
        listener.onFail(ERR_NOT_SUPPORTED, "gift request not supported for room " + roomId);
    }
}
