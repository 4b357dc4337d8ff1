/*
 * On a successful request, clears the 4 and 2 bits of the privacy flags while keeping all others
 * (7 becomes 1), and removes the privacy listener, then reports success through the base class. An
 * unbound service skips both changes, but success is still reported.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.RequestCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class ResetPrivacyFlagsTask extends RequestCallbackAdapter {
    public ResetPrivacyFlagsTask(ResultListener listener) {
        super(listener);
    }

    @Override
    public void onSuccess() throws RemoteException {
        try {
            YYServiceHelper.setPrivacyFlags(((YYServiceHelper.getPrivacyFlags() & -5) & -3));
            YYServiceHelper.setPrivacyListener(null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        super.onSuccess();
    }
}
