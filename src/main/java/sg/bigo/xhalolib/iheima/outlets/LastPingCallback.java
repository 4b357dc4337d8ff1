/*
 * Binder stub that receives coordinate and last-ping results. It forwards either the result array
 * or the error code, together with the wrapped UserCoordinateListener, to CallbackUtils.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;

final class LastPingCallback extends UserCoordinateListener.UserCoordinateListenerStub {

    final UserCoordinateListener service;

    LastPingCallback(UserCoordinateListener _service) {
        service = _service;
    }

    @Override
    public void onCoordinates(UserCoordinateAndLastPing[] infos) throws RemoteException {
        CallbackUtils.postPings(infos, service);
    }

    @Override
    public void onError(int reason) throws RemoteException {
        CallbackUtils.postCode(reason, service);
    }
}
