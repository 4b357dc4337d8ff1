/*
 * Packs one gift-group update result into a Runnable so it can be delivered to the remote callback
 * on another thread; run passes the captured values unchanged to onGiftGroupsUpdated.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV2;

class CallbackGiftArrayTask implements Runnable {
    final GiftManager.GiftCallbackStub stub;
    final int status;
    final long uid;
    final int count;
    final int errorCode;
    final VGiftGroupInfoV2[] groups;

    CallbackGiftArrayTask(GiftManager.GiftCallbackStub stub, int status, long uid, int count, int errorCode, VGiftGroupInfoV2[] groups) {
        this.stub = stub;
        this.status = status;
        this.uid = uid;
        this.count = count;
        this.errorCode = errorCode;
        // The array reference is kept as passed, so changes the caller makes before run are seen.
        this.groups = groups;
    }

    @Override
    public void run() {
        try {
            stub.callback.onGiftGroupsUpdated(status, uid, count, errorCode, groups);
        } catch (RemoteException re) {
            // A failed remote call is only printed, never rethrown.
            re.printStackTrace();
        }
    }
}
