/*
 * Sends statistics to the IStatManager returned by YYGlobals.getSnsManager. Every method prints
 * and swallows both YYServiceUnboundException and RemoteException, so none declares a checked
 * exception, and a report lost to an unbound service or failed call is silent to the caller.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.outlet.live.livestat.PAudienceLiveStat;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.POwnerLiveStat;
import sg.bigo.xhalolib.sdk.stat.IStatManager;

public final class StatOutlet {
  public static void reportStat(String key) {
    IStatManager mgr = null;
    try {
      mgr = YYGlobals.getSnsManager();
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
    if (mgr != null) {
      try {
        // Same call as reportStatWithValue with the value fixed at 200; the leading 1, 2, 0 are
        // identical in both.
        mgr.reportEvent(1, 2, 0, 200, key);
      } catch (RemoteException e2) {
        e2.printStackTrace();
      }
    }
  }
  public static void reportStatWithValue(String key, int value) {
    IStatManager mgr = null;
    try {
      mgr = YYGlobals.getSnsManager();
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
    if (mgr != null) {
      try {
        mgr.reportEvent(1, 2, 0, value, key);
      } catch (RemoteException e2) {
        e2.printStackTrace();
      }
    }
  }
  public static void reportOwnerLiveStat(POwnerLiveStat statInfo) {
    IStatManager mgr = null;
    try {
      mgr = YYGlobals.getSnsManager();
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
    if (mgr != null) {
      try {
        // statInfo is passed as is, with no null check here.
        mgr.reportOwnerLiveStat(statInfo);
      } catch (RemoteException e2) {
        e2.printStackTrace();
      }
    }
  }
  public static void reportAudienceLiveStat(PAudienceLiveStat statInfo) {
    IStatManager mgr = null;
    try {
      mgr = YYGlobals.getSnsManager();
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
    if (mgr != null) {
      try {
        // statInfo is passed as is, with no null check here.
        mgr.reportAudienceLiveStat(statInfo);
      } catch (RemoteException e2) {
        e2.printStackTrace();
      }
    }
  }
}
