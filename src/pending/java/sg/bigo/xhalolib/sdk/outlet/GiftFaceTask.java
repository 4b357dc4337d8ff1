/*
 * Passes a code and a FacePacketInfo array to the stub's listener through onFacePackets when run.
 * The array is stored as given, not copied, so the listener sees any change made to it before the
 * task runs.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;

class GiftFaceTask implements Runnable {

    GiftFaceTask(GiftOutlet.GiftCallbackStub stub,int aCode,FacePacketInfo[] aValues) {
        owner = stub;
        code = aCode;
        values = aValues;
    }

    final GiftOutlet.GiftCallbackStub owner;
    final int code;
    final FacePacketInfo[] values;

    @Override
    public void run() {
        try {
            owner.callback.onFacePackets(code,values);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
