/*
 * Reports the uid, gid and count of a sent gift to the remote callback's onGiftSent from whichever
 * thread runs it, printing and swallowing any RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class CallbackLongTask implements Runnable {
    final GiftManager.GiftCallbackStub stub;
    final long uid;
    final int gid;
    final int count;

    CallbackLongTask(GiftManager.GiftCallbackStub stub, long uid, int gid, int count) {
        this.stub = stub;
        this.uid = uid;
        this.gid = gid;
        this.count = count;
    }

    @Override
    public void run() {
        try {
            stub.callback.onGiftSent(uid, gid, count);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
