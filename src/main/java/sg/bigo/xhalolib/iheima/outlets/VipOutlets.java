/*
 * Static wrappers that forward VIP requests to the IVipManager from YYGlobals, each wrapping the
 * caller's listener in the matching wrapper class before the remote call. Each method returns 9
 * when no manager is available or RemoteException is thrown, and 0 once the call has been handed
 * over. Results arrive later through the wrapped listener, and the declared
 * YYServiceUnboundException is not caught here.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.vip.CancelPurchaseOrderResultListener;
import sg.bigo.xhalolib.sdk.module.vip.CancelPurchaseOrderResultWrapper;
import sg.bigo.xhalolib.sdk.module.vip.GetGiftRechargeInfoListener;
import sg.bigo.xhalolib.sdk.module.vip.GetGiftRechargeInfoWrapper;
import sg.bigo.xhalolib.sdk.module.vip.GetPurchaseOrderResultListener;
import sg.bigo.xhalolib.sdk.module.vip.GetPurchaseOrderResultWrapper;
import sg.bigo.xhalolib.sdk.module.vip.GetUserVipQueryResultListener;
import sg.bigo.xhalolib.sdk.module.vip.GetUserVipQueryResultWrapper;
import sg.bigo.xhalolib.sdk.module.vip.VerifyPurchaseResultListener;
import sg.bigo.xhalolib.sdk.module.vip.VerifyPurchaseResultWrapper;
import sg.bigo.xhalolib.sdk.module.vip.IVipManager;

public final class VipOutlets {
    /**
     * Forwards all seven values unchanged to updateVipInfo; the listener is wrapped in
     * GetPurchaseOrderResultWrapper.
     */
    public static int updateVipInfo(int loginStatus, int userId, String imsi, String imsi2, String callerCountry, String fromPhoneNumber, String curNumber, GetPurchaseOrderResultListener listener) throws YYServiceUnboundException {
        IVipManager manager = YYGlobals.getVipManager();
        if (manager == null) {
            return 9;
        }
        try {
            manager.updateVipInfo(loginStatus, userId, imsi, imsi2, callerCountry, fromPhoneNumber, curNumber, new GetPurchaseOrderResultWrapper(listener));
            return 0;
        } catch (RemoteException e) {
            // Only printed; callers must rely on the 9 return to notice the failure.
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * mobListInfo is passed straight through to fetchVipInfo, with a GetUserVipQueryResultWrapper
     * around the listener.
     */
    public static int fetchVipInfo(int[] mobListInfo, GetUserVipQueryResultListener listener) throws YYServiceUnboundException {
        IVipManager manager = YYGlobals.getVipManager();
        if (manager == null) {
            return 9;
        }
        try {
            manager.fetchVipInfo(mobListInfo, new GetUserVipQueryResultWrapper(listener));
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Sends mobList to fetchVipConfig, with the listener wrapped in VerifyPurchaseResultWrapper.
     */
    public static int fetchVipConfig(String mobList, VerifyPurchaseResultListener listener) throws YYServiceUnboundException {
        IVipManager manager = YYGlobals.getVipManager();
        if (manager == null) {
            return 9;
        }
        try {
            manager.fetchVipConfig(mobList, new VerifyPurchaseResultWrapper(listener));
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Sends mobList to fetchVipStatus, with the listener wrapped in
     * CancelPurchaseOrderResultWrapper.
     */
    public static int fetchVipStatus(String mobList, CancelPurchaseOrderResultListener listener) throws YYServiceUnboundException {
        IVipManager manager = YYGlobals.getVipManager();
        if (manager == null) {
            return 9;
        }
        try {
            manager.fetchVipStatus(mobList, new CancelPurchaseOrderResultWrapper(listener));
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * A 0 return means the registration call was sent, not that any event has arrived.
     */
    public static int registerVipListener(GetGiftRechargeInfoListener listener) throws YYServiceUnboundException {
        IVipManager manager = YYGlobals.getVipManager();
        if (manager == null) {
            return 9;
        }
        try {
            manager.registerVipListener(new GetGiftRechargeInfoWrapper(listener));
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }
}
