package sg.bigo.xhalolib.sdk.module.chatroom.service;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftManager;

/**
 * The chat room calls of the background service that the room call manager makes directly, on the service's
 * game-and-gift module. The answer reaches the listener on the main thread; a module that is missing or
 * unreachable fails with 9 at once, one that does not answer in time with 13.
 */
public final class ChatRoomService {
    private ChatRoomService() {
    }

    /**
     * Reports the user in the random room for its gift (type, pending 1 or 0: the first report since entering);
     * the listener hears the server's code, message, the room's flower count and the delay before the next report.
     */
    public static void requestGift(long roomId, int type, int pending, final GiftRequestListener listener)
            throws YYServiceUnboundException {
        GameAndGiftManager manager = YYGlobals.getGameGiftManager();
        if (manager == null) {
            listener.onFail(9, "no game and gift module");
            return;
        }
        try {
            manager.reportRoomGift(roomId, type, pending, new ModuleReply() {
                @Override
                public void onReply(int code, Object[] values) {
                    if (values == null || values.length < 4) {
                        listener.onFail(code, null);
                    } else {
                        listener.onResult((Long) values[0], code, (String) values[1], (Integer) values[2], (Integer) values[3]);
                    }
                }
            });
        } catch (RemoteException e) {
            listener.onFail(9, e.getMessage());
        }
    }
}
