/*
 * Runnable that passes its CallAcceptInfo to owner.listener.onCallAccept. A RemoteException is
 * logged under the owner's call manager tag and swallowed, so run never throws it.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.svcapi.d.DebugLogger;

class AcceptNotifier implements Runnable {
    final CallAcceptInfo info;
    final CallSessionHolder owner;

    AcceptNotifier(CallSessionHolder callSessionHolder, CallAcceptInfo callAcceptInfo) {
        this.owner = callSessionHolder;
        this.info = callAcceptInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.listener.onCallAccept(this.info);
        } catch (RemoteException e) {
            DebugLogger.warn(this.owner.callManager.logTag, "onCallAccept failed", e);
        }
    }
}
