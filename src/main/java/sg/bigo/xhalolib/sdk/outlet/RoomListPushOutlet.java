package sg.bigo.xhalolib.sdk.outlet;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/**
 * The room list screen's subscription to room-list pushes (RoomListPush: user counts, added and
 * deleted rooms). The service has no request for it and no handler for the push yet, so both
 * calls only require the bound service (they throw while it is unbound, as the other outlets do).
 */
public final class RoomListPushOutlet {
    private RoomListPushOutlet() {
    }

    public static void subscribe() throws YYServiceUnboundException {
        YYGlobals.getGroupManager();
    }

    public static void unsubscribe() throws YYServiceUnboundException {
        YYGlobals.getGroupManager();
    }
}
