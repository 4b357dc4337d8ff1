/*
 * Runnable that removes the pending request for requestId from owner.pendingRequests; if the
 * request was still there with a callback, it reports the timeout through onFacePackets with a
 * fixed code and a null array.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.RemoteException;

class RequestTimeoutEmptyTask implements Runnable {
    final int requestId;

    final GiftManager owner;

    RequestTimeoutEmptyTask(GiftManager giftmanager, int i)
    {
        owner = giftmanager;
        requestId = i;
    }

    @Override
    public void run()
    {
        GiftManager.PendingRequest pendingrequest;
        // Removal happens under the map's lock, and the callback runs after the lock is released.
        // If the entry is already gone, nothing is reported.
        synchronized(owner.pendingRequests)
        {
            pendingrequest = (GiftManager.PendingRequest)owner.pendingRequests.remove(Integer.valueOf(requestId));
        }
        if(pendingrequest != null && pendingrequest.callback != null)
            try
            {
                pendingrequest.callback.onFacePackets(13, (FacePacketInfo[]) null);
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
    }
}
