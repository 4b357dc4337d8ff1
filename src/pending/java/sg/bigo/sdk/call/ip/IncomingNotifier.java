/*
 * Runnable that passes its CallStartUIInfo to owner.listener.onCallIncoming. A RemoteException is
 * logged under the owner's call manager tag and swallowed, so run never throws it.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.svcapi.d.DebugLogger;

class IncomingNotifier implements Runnable {
    final CallStartUIInfo info;
    final CallSessionHolder owner;

    IncomingNotifier(CallSessionHolder callSessionHolder, CallStartUIInfo callStartUIInfo) {
        this.owner = callSessionHolder;
        this.info = callStartUIInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.listener.onCallIncoming(this.info);
        } catch (RemoteException e) {
            DebugLogger.warn(this.owner.callManager.logTag, "onCallIncoming failed", e);
        }
    }
}
