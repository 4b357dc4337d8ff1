/*
 * Runnable that removes the pending request for requestId from owner.pendingRequests; if the
 * request was still there with a callback, it reports the timeout through onGiftFailed with a
 * fixed code and message.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.RemoteException;

class RequestTimeoutErrorTask implements Runnable {
    final int requestId;

    final GiftManager owner;

    RequestTimeoutErrorTask(GiftManager giftmanager, int i)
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
                // A RemoteException, for example from a dead client, is only printed, because run
                // cannot throw it.
                pendingrequest.callback.onGiftFailed(13, "\u8BF7\u6C42\u8D85\u65F6");
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
    }
}
