/*
 * Queries and drives the linkd connection through LinkdManager, and registers connection-state
 * listeners on the shared LinkdStateDispatcher. getLinkdState and connect catch
 * YYServiceUnboundException themselves and treat it like a null manager, so neither one throws it
 * to the caller.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;
import sg.bigo.xhalolib.sdk.linkd.LinkdManager;
import sg.bigo.xhalolib.sdk.service.LoginCallbackStub;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;

public final class LinkdOutlet {
  public static boolean isLinkdConnected() {
    // Only state 2 counts as connected, so every fallback from getLinkdState reads as not
    // connected.
    return getLinkdState() == 2;
  }

  public static int getLinkdState() {
    LinkdManager linkd = null;
    try {
      linkd = YYGlobals.getLinkdManager();
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
    if (linkd != null) {
      try {
        return linkd.getState();
      } catch (RemoteException e2) {
        e2.printStackTrace();
      }
    }
    // Reached when the service is unbound, the manager is null or getState throws; these all look
    // like state 0.
    return 0;
  }

  public static boolean connect(LoginResultListener listener) {
    LinkdManager linkd = null;
    try {
      linkd = YYGlobals.getLinkdManager();
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
    if (linkd == null) {
      // The listener hears 9 on every failure path; the boolean only says whether connect was
      // handed to the manager.
      MainThreadDispatcher.notifyServiceMessage(listener, 9, null);
      return false;
    }
    try {
      linkd.connect(new LoginCallbackStub(listener));
      return true;
    } catch (RemoteException e2) {
      MainThreadDispatcher.notifyServiceMessage(listener, 9, null);
      e2.printStackTrace();
      return false;
    } catch (Exception e3) {
      Logger.e2("talriria-app", "LinkdLet.connect error", e3);
      MainThreadDispatcher.notifyServiceMessage(listener, 9, null);
      return false;
    }
  }

  public static void addStateListener(LinkdConnStatListener linkdConnStat) {
    LinkdStateDispatcher linkdReceiver = YYGlobals.getLinkdReceiver();
    // getLinkdReceiver must return an instance, or this throws NullPointerException.
    linkdReceiver.addStateListener(linkdConnStat);
  }

  public static void removeStateListener(LinkdConnStatListener linkdConnStat) {
    LinkdStateDispatcher linkdReceiver = YYGlobals.getLinkdReceiver();
    linkdReceiver.removeStateListener(linkdConnStat);
  }
}
