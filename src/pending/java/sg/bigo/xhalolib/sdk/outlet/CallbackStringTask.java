/*
 * Reports a gift failure, as a status and message, to the remote callback's onGiftFailed when run;
 * a RemoteException from that call is printed and not rethrown.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class CallbackStringTask implements Runnable {
    final GiftManager.GiftCallbackStub stub;
    final int status;
    final String msg;

    CallbackStringTask(GiftManager.GiftCallbackStub stub, int status, String msg) {
        this.stub = stub;
        this.status = status;
        this.msg = msg;
    }

    @Override
    public void run() {
        try {
            stub.callback.onGiftFailed(status, msg);
        } catch (RemoteException re) {
            re.printStackTrace();
        }
    }
}
