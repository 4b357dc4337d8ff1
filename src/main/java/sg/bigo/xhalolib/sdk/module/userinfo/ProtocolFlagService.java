/*
 * On a successful result, makes sure bit 0 of the configuration flag bits is set, then lets the
 * parent adapter report success.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.RandomRoomCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public final class ProtocolFlagService extends RandomRoomCallbackAdapter {
    public ProtocolFlagService(ResultListener listener) {
        super(listener);
    }

    @Override
    public final void onSuccess() throws RemoteException {
        try {
            int configFlags = ConfigServiceWrapper.getFlagBits();
            // Only the lowest bit is added and the others are kept: flags 6 (binary 110) become 7,
            // while flags 5 already have it and nothing is written.
            if ((configFlags & 1) == 0) {
                ConfigServiceWrapper.setMode(configFlags | 1);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        super.onSuccess();
    }
}
