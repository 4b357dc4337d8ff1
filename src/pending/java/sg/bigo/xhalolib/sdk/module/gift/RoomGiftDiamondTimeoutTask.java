/*
 * Runnable that removes the pending request for requestId from owner.pendingRequests; if the
 * request was still there with a callback, it reports the timeout through onGiftSent and logs it
 * when Logger.enabled is set.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class RoomGiftDiamondTimeoutTask implements Runnable {
    final int requestId;

    final GiftManager owner;

    RoomGiftDiamondTimeoutTask(GiftManager giftmanager, int i)
    {
        owner = giftmanager;
        requestId = i;
    }

    @Override
    public void run()
    {
        GiftManager.PendingRequest pendingrequest;
        synchronized(owner.pendingRequests)
        {
            pendingrequest = (GiftManager.PendingRequest)owner.pendingRequests.remove(Integer.valueOf(requestId));
        }
        if(pendingrequest != null && pendingrequest.callback != null)
            try
            {
                // The first parameter is a long, hence the 13L literal. The log line runs only if
                // the callback returns without throwing.
                pendingrequest.callback.onGiftSent(13L, 0, 0);
                if(Logger.enabled)
                    Logger.log(GiftManager.TAG, "getRoomGiftDiamond: TIMEOUT");
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
    }
}
