/*
 * Receives frozen-status results from the service and passes them to a FrozenStsListener through
 * CallbackUtils; on error it passes a fixed code instead.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.config.FrozenInfo;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.userinfo.FrozenStatusListener;
import sg.bigo.xhalolib.sdk.module.userinfo.FrozenStsListener;

final class FrozenInfoCallback extends FrozenStatusListener.FrozenStatusListenerStub {

    final FrozenStsListener service;

    FrozenInfoCallback(FrozenStsListener listener) {
        this.service = listener;
    }

    @Override
    public void onFrozenStatus(List<FrozenInfo> info) throws RemoteException {
        CallbackUtils.postFrozen(info, this.service);
    }

    @Override
    public void onError(int resultCode) throws RemoteException {
        // resultCode is ignored, so every error reaches the listener as 9.
        CallbackUtils.postCode(9, this.service);
    }
}
