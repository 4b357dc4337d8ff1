package sg.bigo.xhalolib.sdk.module.chatroom.car;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_GetGarageCarListRespV2;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Entry point for the garage car list of a user (the contact page, the user's own garage), the car store and
 * buying a car, on the service's car module. The answer (also a failure, with its code) reaches the callback on
 * the main thread; with the service unbound or no car module, the car list is not asked (its callback hears
 * nothing) and the store's requests answer 9.
 */
public final class GarageCarService {
    private static final String TAG = "GarageCarService";

    private GarageCarService() {
    }

    public static void getCarList(int uid, final GarageCarCallback callback) {
        try {
            CarManager manager = YYGlobals.getCarManager();
            if (manager == null) {
                Logger.w(TAG, "no car module for the car list of " + uid);
                return;
            }
            manager.getCarList(uid, new ModuleReply() {
                @Override
                public void onReply(int code, Object[] values) {
                    PCS_GetGarageCarListRespV2 res = values.length > 0 ? (PCS_GetGarageCarListRespV2) values[0] : new PCS_GetGarageCarListRespV2();
                    res.resCode = code;
                    callback.onCarList(res);
                }
            });
        } catch (YYServiceUnboundException | RemoteException e) {
            Logger.w(TAG, "car list of " + uid + " not asked: " + e);
        }
    }

    /** The cars on sale: reply hears the code and the PCS_GetCBPurchasedCarListRespV2. */
    public static void getStoreCars(ModuleReply reply) {
        try {
            CarManager manager = YYGlobals.getCarManager();
            if (manager != null) {
                manager.getStoreCars(reply);
                return;
            }
        } catch (YYServiceUnboundException | RemoteException e) {
            Logger.w(TAG, "car store not asked: " + e);
        }
        reply.onReply(9, new Object[0]);
    }

    /** Buys car carId for giveUid (0: for oneself): reply hears the code and the PCS_BuyCarResp. */
    public static void buyCar(int giveUid, int carId, ModuleReply reply) {
        try {
            CarManager manager = YYGlobals.getCarManager();
            if (manager != null) {
                manager.buyCar(giveUid, carId, reply);
                return;
            }
        } catch (YYServiceUnboundException | RemoteException e) {
            Logger.w(TAG, "car " + carId + " not bought: " + e);
        }
        reply.onReply(9, new Object[0]);
    }
}
