/*
 * Runnable that reports an idle call to owner.listener.onCallIdle with the session id and
 * fromLocal flag captured at construction. A RemoteException is logged under the owner's tag and
 * swallowed.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.svcapi.d.DebugLogger;

class IdleNotifier implements Runnable {
    final boolean fromLocal;
    final CallSessionHolder owner;
    final int sessionId;

    IdleNotifier(CallSessionHolder callSessionHolder, int i, boolean z) {
        this.owner = callSessionHolder;
        this.sessionId = i;
        this.fromLocal = z;
    }

    @Override
    public void run() {
        try {
            this.owner.listener.onCallIdle(this.sessionId, this.fromLocal);
        } catch (RemoteException e) {
            DebugLogger.warn(this.owner.callManager.logTag, "onCallIdle failed", e);
        }
    }
}
