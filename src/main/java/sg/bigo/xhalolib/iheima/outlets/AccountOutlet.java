/*
 * Static pass-throughs from the app to the service's PatchManager for account checks, plus the uid
 * from the config wrapper. A null manager and a RemoteException both come back as false, so a
 * caller cannot tell a failed call from a negative answer.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.patch.PatchManager;

public final class AccountOutlet {
  public static boolean checkAccount(String account) throws YYServiceUnboundException {
    PatchManager manager = YYGlobals.getPatchManager();
    if (manager == null) {
      return false;
    }
    try {
      return manager.checkAccount(account);
    } catch (RemoteException e) {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * account, password and vide go to the manager unchanged, with the same false-on-failure rule as
   * checkAccount.
   */
  public static boolean verifyAccount(String account, String password, String vide) throws YYServiceUnboundException {
    PatchManager manager = YYGlobals.getPatchManager();
    if (manager == null) {
      return false;
    }
    try {
      return manager.verifyAccount(account, password, vide);
    } catch (RemoteException e) {
      e.printStackTrace();
      return false;
    }
  }

  /** The signed-in uid, as the service's config keeps it. */
  public static int getUid() throws YYServiceUnboundException {
    return ConfigServiceWrapper.getUid();
  }
}
