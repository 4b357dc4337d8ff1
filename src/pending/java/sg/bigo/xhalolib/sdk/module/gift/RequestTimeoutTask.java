/*
 * Runnable that removes the pending request for requestId from owner.pendingRequests; if the
 * request was still there with a callback, it reports the timeout through onGiftError with a fixed
 * code and message.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.RemoteException;

class RequestTimeoutTask implements Runnable {
    final int requestId;

    final GiftManager owner;

    RequestTimeoutTask(GiftManager giftmanager, int i)
    {
        owner = giftmanager;
        requestId = i;
    }

    @Override
    public void run()
    {
        GiftManager.PendingRequest pendingrequest;
        // Only the removal runs under the map's lock, so the blocking remote call does not hold
        // it. A request removed earlier yields null and is skipped.
        synchronized(owner.pendingRequests)
        {
            pendingrequest = (GiftManager.PendingRequest)owner.pendingRequests.remove(Integer.valueOf(requestId));
        }
        if(pendingrequest != null && pendingrequest.callback != null)
            try
            {
                pendingrequest.callback.onGiftError(13, "\u8BF7\u6C42\u8D85\u65F6");
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
    }
}
