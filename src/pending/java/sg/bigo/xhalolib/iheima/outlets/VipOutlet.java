/*
 * Static entry points that pass VIP requests (setting levels, purchasing, updating VIP info,
 * querying status and privileges, and registering a listener) to the IVipManager from YYGlobals.
 * Each wraps the caller's listener in a matching wrapper class before the call, so answers arrive
 * later through that listener. Every method returns 9 when the manager is null or the call throws
 * RemoteException, and 0 once the manager has accepted the call. The return value says nothing
 * about the result of the request itself.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.vip.IVipManager;
import sg.bigo.xhalolib.sdk.module.vip.GetPurchaseOrderResultListener;
import sg.bigo.xhalolib.sdk.module.vip.GetPurchaseOrderResultWrapper;
import sg.bigo.xhalolib.sdk.module.vip.GetUserVipQueryResultListener;
import sg.bigo.xhalolib.sdk.module.vip.GetUserVipQueryResultWrapper;
import sg.bigo.xhalolib.sdk.module.vip.GetGiftRechargeInfoListener;
import sg.bigo.xhalolib.sdk.module.vip.GetGiftRechargeInfoWrapper;
import sg.bigo.xhalolib.sdk.module.vip.VerifyPurchaseResultListener;
import sg.bigo.xhalolib.sdk.module.vip.VerifyPurchaseResultWrapper;
import sg.bigo.xhalolib.sdk.module.vip.CancelPurchaseOrderResultListener;
import sg.bigo.xhalolib.sdk.module.vip.CancelPurchaseOrderResultWrapper;

public class VipOutlet {

    public static int setVipLevels(int[] levels, GetUserVipQueryResultListener cb) throws YYServiceUnboundException {
        // Answers for setVipLevels come through a GetUserVipQueryResultListener by way of its
        // wrapper; levels is passed as given.
        int result = 9;
        IVipManager v = YYGlobals.getVipManager();
        if (v != null)
            try {
                v.setVipLevels(levels,new GetUserVipQueryResultWrapper(cb));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

    public static int purchaseVip(String okey, String tradeNo, String order, String vipType, int level, GetPurchaseOrderResultListener cb) throws YYServiceUnboundException {
        IVipManager v = YYGlobals.getVipManager();
        int result = 9;
        if (v != null)
            try {
                // purchaseVip and updateVipInfo both report through
                // GetPurchaseOrderResultListener; the five values are passed to the manager in the
                // order received.
                v.purchaseVip(okey, tradeNo, order, vipType, level, new GetPurchaseOrderResultWrapper(cb));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

    public static int updateVipInfo(int revertFlag, int level, String desc, String extra, String order, String vipType, String tradeNo, GetPurchaseOrderResultListener cb) throws YYServiceUnboundException {
        IVipManager v = YYGlobals.getVipManager();
        int result = 9;
        if (v != null)
            try {
                // The seven values go to updateVipInfo in the same order as this method's
                // parameters.
                v.updateVipInfo(revertFlag, level, desc, extra, order, vipType, tradeNo, new GetPurchaseOrderResultWrapper(cb));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

    public static int queryVipStatus(String okey, CancelPurchaseOrderResultListener cb) throws YYServiceUnboundException {
        int result = 9;
        IVipManager v = YYGlobals.getVipManager();
        if (v != null)
            try {
                // Status answers come through CancelPurchaseOrderResultListener, wrapped in
                // CancelPurchaseOrderResultWrapper.
                v.queryVipStatus(okey, new CancelPurchaseOrderResultWrapper(cb));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

    public static int queryVipPrivilege(String okey, VerifyPurchaseResultListener cb) throws YYServiceUnboundException {
        int result = 9;
        IVipManager v = YYGlobals.getVipManager();
        if (v != null)
            try {
                // Privilege answers come through VerifyPurchaseResultListener.
                v.queryVipPrivilege(okey, new VerifyPurchaseResultWrapper(cb));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

    public static int registerVipListener(GetGiftRechargeInfoListener listener) throws YYServiceUnboundException {
        int result = 9;
        IVipManager v = YYGlobals.getVipManager();
        if (v != null)
            try {
                // Each call wraps listener anew, so registering the same listener twice hands the
                // manager two distinct wrappers.
                v.registerVipListener(new GetGiftRechargeInfoWrapper(listener));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

}
