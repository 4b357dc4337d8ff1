/*
 * Delivers one gift error code and message to the listener of a GiftOutlet.GiftCallbackStub when
 * run. The listener is looked up through the stub at run time, and a RemoteException is printed
 * rather than rethrown.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class GiftErrorTask implements Runnable {

    GiftErrorTask(GiftOutlet.GiftCallbackStub stub,int aCode,String aMsg) {
        owner = stub;
        code = aCode;
        msg = aMsg;
    }

    final GiftOutlet.GiftCallbackStub owner;
    final int code;
    final String msg;

    @Override
    public void run() {
        try {
            owner.callback.onGiftError(code,msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
