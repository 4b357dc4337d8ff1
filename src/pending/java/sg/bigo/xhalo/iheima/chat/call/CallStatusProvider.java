/*
 * Account info provider that reads the uid, app id and session id from the remote service's
 * config.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.os.RemoteException;

import sg.bigo.sdk.call.AccountInfoProvider;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;

class CallStatusProvider implements AccountInfoProvider {
    final CallManager manager;

    CallStatusProvider( CallManager manager ) {
        this.manager = manager;
    }

    public int getUid() {
        // Each getter returns 0 when the remote call throws RemoteException.
        int uid = 0;

        try {
            // Nothing is cached, so every getter call makes a new remote request.
            uid = YYGlobals.getRemoteService().getConfig().getUid();
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }

        return uid;
    }

    public int getAppId() {
        int appId = 0;

        try {
            appId = YYGlobals.getRemoteService().getConfig().getAppId();
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }

        return appId;
    }

    public long getSessionId() {
        long sessionId = 0L;

        try {
            sessionId = YYGlobals.getRemoteService().getConfig().getSessionId();
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }

        return sessionId;
    }
}
