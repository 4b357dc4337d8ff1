package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.talriria.iheima.gift.GiftCallbackStub;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.gift.GiftManager2;
import sg.bigo.xhalolib.sdk.module.gift.IGiftResult;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The gifts of a room as the room screen asks for them. queryGiftInfo asks the service for the
 * room's diamonds (GiftManager2.cancelGiftRequest sends the room gift diamond request); the answer
 * reaches result.onGiftSent(roomId, diamonds, limited diamonds) on the main thread, a timeout as
 * onGiftSent(13, 0, 0). Without a gift manager nothing is sent.
 */
public final class RoomGiftOutlet {
    private static final String TAG = "RoomGiftOutlet";

    private RoomGiftOutlet() {
    }

    public static void queryGiftInfo(int uid, long roomId, final IGiftResult result) throws YYServiceUnboundException {
        GiftManager2 mgr = YYGlobals.getGiftManager();
        if (mgr == null) {
            Logger.w(TAG, "mgr is null in queryGiftInfo");
            return;
        }
        try {
            mgr.cancelGiftRequest(uid, roomId, new GiftOutlet.MainThreadGiftCallback(new GiftCallbackStub() {
                @Override
                public void onGiftAck(long id, int diamonds, int limitedDiamonds) {
                    try {
                        result.onGiftSent(id, diamonds, limitedDiamonds);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
