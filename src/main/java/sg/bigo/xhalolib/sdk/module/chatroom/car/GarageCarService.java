package sg.bigo.xhalolib.sdk.module.chatroom.car;

import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Entry point for the garage car list of a user (shown on the contact page).
 *
 * The service of this build hands out its car module as an empty handle (CarManager has no
 * calls) and GarageCarListReq is sent by nobody. So no request goes out and the callback is never
 * answered; the contact page keeps its empty garage row.
 */
public final class GarageCarService {
    private static final String TAG = "GarageCarService";

    private GarageCarService() {
    }

    public static void getCarList(int uid, GarageCarCallback callback) {
        Logger.w(TAG, "no service call for the car list of " + uid);
    }
}
