/*
 * Forwards location-service requests to LbsManager, wrapping the app's callback for the remote
 * side. isLbsAvailable folds failure into false. The other four methods report failure through the
 * callback instead of a return value: a null manager or a RemoteException sends code 9 to the
 * unwrapped callback through MainThreadDispatcher. The caller therefore hears back on these
 * failures as well as on a real result. YYServiceUnboundException is not caught and reaches the
 * caller.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.client.AudioCodeCallback;
import sg.bigo.xhalolib.sdk.lbs.AudioCodeCallbackWrapper;
import sg.bigo.xhalolib.sdk.client.VersionListener;
import sg.bigo.xhalolib.sdk.lbs.LbsCallbackWrapper;
import sg.bigo.xhalolib.sdk.lbs.LbsManager;
import sg.bigo.xhalolib.sdk.client.PinRegisterCallback;
import sg.bigo.xhalolib.sdk.lbs.PinRegisterCallbackStub;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;
import sg.bigo.xhalolib.sdk.service.ResultListenerWrapper;

public final class LbsOutlet {
  public static boolean isLbsAvailable() throws YYServiceUnboundException {
    LbsManager mgr = YYGlobals.getLbsManager();
    if (mgr != null) {
      try {
        // false from here is indistinguishable from a null manager or a failed call.
        return mgr.isAvailable();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return false;
  }
  public static void getPin(long uid, int regionCode, ResultListenerEx listener) throws YYServiceUnboundException {
    LbsManager mgr = YYGlobals.getLbsManager();
    if (mgr == null) {
      // The raw listener is notified, since no wrapper was made on this path.
      MainThreadDispatcher.notifyFetchUpdate(listener, 9);
    } else {
      try {
        mgr.getPin(uid, regionCode, new ResultListenerWrapper(listener));
      } catch (RemoteException e) {
        // Logged with its stack trace, then the listener hears 9 just as in the null-manager case.
        Logger.e2("talriria-app", "LbsLet getPin fail", e);
        MainThreadDispatcher.notifyFetchUpdate(listener, 9);
      }
    }
  }
  public static void checkPin(long pinCode, int regionCode, PinRegisterCallback callback) throws YYServiceUnboundException {
    LbsManager mgr = YYGlobals.getLbsManager();
    if (mgr == null) {
      // Failure here goes through notifyBytesResult with both further arguments null, because
      // PinRegisterCallback takes a different result shape than the other callbacks.
      MainThreadDispatcher.notifyBytesResult(callback, 9, null, null);
    } else {
      try {
        mgr.checkPin(pinCode, regionCode, new PinRegisterCallbackStub(callback));
      } catch (RemoteException e) {
        Logger.e2("talriria-app", "LbsLet checkPin fail", e);
        MainThreadDispatcher.notifyBytesResult(callback, 9, null, null);
      }
    }
  }
  public static void requestLbs(int op, int longitude, String name, VersionListener callback) throws YYServiceUnboundException {
    LbsManager mgr = YYGlobals.getLbsManager();
    if (mgr == null) {
      MainThreadDispatcher.notifyVersionResult(callback, 9);
    } else {
      try {
        mgr.requestLbs(op, longitude, name, new LbsCallbackWrapper(callback));
      } catch (RemoteException e) {
        // The callback is notified before the trace is printed, so a printing problem cannot keep
        // the caller from hearing 9.
        MainThreadDispatcher.notifyVersionResult(callback, 9);
        e.printStackTrace();
      }
    }
  }
  /**
   * A missing manager reports 9 to the callback. A RemoteException is printed and also reports 9
   * to the callback.
   */
  public static void queryLbs(long latitude, AudioCodeCallback callback) throws YYServiceUnboundException {
    LbsManager mgr = YYGlobals.getLbsManager();
    if (mgr == null) {
      MainThreadDispatcher.notifyNameResult(callback, 9);
    } else {
      try {
        mgr.queryLbs(latitude, new AudioCodeCallbackWrapper(callback));
      } catch (RemoteException e) {
        MainThreadDispatcher.notifyNameResult(callback, 9);
        e.printStackTrace();
      }
    }
  }
}
