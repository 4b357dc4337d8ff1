package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.patch.PatchManager;

/**
 * Both checks return false when the service is null or the remote call fails. False therefore does
 * not separate a rejected account from an unreachable service; the RemoteException is printed
 * before false is returned.
 */
public class AuthOutlet {
    public static boolean checkAccount(String account) throws YYServiceUnboundException {
        PatchManager t = ServiceLocator.getPatchManager();
        boolean ret = false;
        if (t != null) {
            try {
                ret = t.checkAccount(account);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static boolean checkCredentials(String account, String credentials, String token) throws YYServiceUnboundException {
        PatchManager t = ServiceLocator.getPatchManager();
        boolean ret = false;
        if (t != null) {
            try {
                ret = t.checkCredentials(account, credentials, token);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
