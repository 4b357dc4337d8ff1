package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.talriria.iheima.gift.GiftCallbackStub;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.gift.GiftManager2;
import sg.bigo.xhalolib.sdk.module.gift.IGiftResult;

/** A room's gift queries for callers that take IGiftResult, sent through the gift module (GiftManager2). */
public final class RoomGiftOutlet {

    /**
     * Asks the gift module for the diamonds given in the room (its room-gift-diamond request,
     * GiftManager2.cancelGiftRequest); the answer (roomId, diamonds, limited diamonds) reaches
     * result.onGiftSent on the main thread. A timeout answers room id 13 with zero counts.
     */
    public static void queryGiftInfo(int uid, long roomId, final IGiftResult result)
            throws YYServiceUnboundException {
        if (!YYGlobals.isBound()) {
            throw new YYServiceUnboundException("queryGiftInfo YYService is not bound yet");
        }
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        if (giftManager == null) return;
        try {
            giftManager.cancelGiftRequest(uid, roomId, new GiftOutlet.MainThreadGiftCallback(new GiftCallbackStub() {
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
