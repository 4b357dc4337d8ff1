/*
 * On a successful request, turns on the 32 bit of the service's privacy flags if it is off and
 * leaves the other bits alone (5 becomes 37), then reports success through the base class. If the
 * service is unbound, the flags stay as they were but success is still reported.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.RequestCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class EnablePrivacyFlagTask extends RequestCallbackAdapter {
    public EnablePrivacyFlagTask(ResultListener listener) {
        super(listener);
    }

    @Override
    public void onSuccess() throws RemoteException {
        try {
            int privacyFlag = YYServiceHelper.getPrivacyFlags();
            if ((privacyFlag & 32) == 0) {
                YYServiceHelper.setPrivacyFlags(privacyFlag | 32);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        super.onSuccess();
    }
}
