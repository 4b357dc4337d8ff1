package sg.bigo.xhalolib.sdk.module.chatroom.car;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_GetGarageCarListRespV2;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Entry point for the garage car list of a user (the contact page, the user's own garage), on the service's
 * car module. The answer (also a failure, with its code) reaches the callback on the main thread; with the
 * service unbound or no car module, nothing is asked and the callback hears nothing.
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
}
