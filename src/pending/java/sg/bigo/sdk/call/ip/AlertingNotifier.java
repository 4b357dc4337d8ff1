/*
 * Runnable that hands its CallAlertingInfo to owner.listener.onCallAlerting. A RemoteException is
 * logged under the owner's call manager tag and swallowed instead of propagating out of run.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.svcapi.d.DebugLogger;

class AlertingNotifier implements Runnable {
    final CallAlertingInfo info;
    final CallSessionHolder owner;

    AlertingNotifier(CallSessionHolder callSessionHolder, CallAlertingInfo callAlertingInfo) {
        this.owner = callSessionHolder;
        this.info = callAlertingInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.listener.onCallAlerting(this.info);
        } catch (RemoteException e) {
            DebugLogger.warn(this.owner.callManager.logTag, "onCallAlerting failed", e);
        }
    }
}
