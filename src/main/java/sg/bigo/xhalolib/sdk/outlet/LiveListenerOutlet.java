/*
 * Registers and unregisters a live-room callback with the live manager from YYGlobals. Both
 * methods do nothing when the manager is null and print any RemoteException. The listener is
 * handed over as is, with no Stub wrapper and no post to the main thread.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.log.Logger;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.module.live.CallbackWrapper;
import sg.bigo.xhalolib.sdk.module.live.LiveManager;

public final class LiveListenerOutlet {
    /**
     * The manager receives this exact instance, so unregisterListener must be given the same
     * object to undo this call.
     */
    public static void registerListener(final CallbackWrapper listener) throws YYServiceUnboundException {
        Logger.v("TAG", "");
        LiveManager mgr = YYGlobals.getLiveManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.registerListener(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void unregisterListener(final CallbackWrapper listener) throws YYServiceUnboundException {
        Logger.v("TAG", "");
        LiveManager mgr = YYGlobals.getLiveManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.unregisterListener(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
