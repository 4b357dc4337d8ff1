/*
 * Defers delivery of a gift-group list and its current version to the remote callback's
 * onGiftGroups, using the values fixed at construction.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV2;

class CallbackGiftInfoTask implements Runnable {
    final GiftManager.GiftCallbackStub stub;
    final int status;
    final int curVer;
    final VGiftGroupInfoV2[] groups;

    CallbackGiftInfoTask(GiftManager.GiftCallbackStub stub, int status, int curVer, VGiftGroupInfoV2[] groups) {
        this.stub = stub;
        this.status = status;
        this.curVer = curVer;
        this.groups = groups;
    }

    @Override
    public void run() {
        try {
            // The callback is read from the stub when run executes, not when the task is built.
            stub.callback.onGiftGroups(status, curVer, groups);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
