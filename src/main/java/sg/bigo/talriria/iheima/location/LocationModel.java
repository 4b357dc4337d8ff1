/*
 * Sends the device location to the server no more often than a set interval.
 * uploadLocationIfNeeded compares the current time with the last successful upload time, read from
 * memory or, when that is 0, from preferences. If the interval has passed, it requests a location
 * and sends it through UserOutlet, falling back to the last known location when the request fails.
 * Only a successful send records the time and widens the interval from 5 to 30 minutes.
 */
package sg.bigo.talriria.iheima.location;

import android.content.Context;
import android.os.IBinder;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public final class LocationModel {
    /**
     * 0 means no upload has been recorded in memory, and the stored value is used instead.
     */
    static long lastUploadTime = 0;
    /**
     * Starts at 5 minutes and becomes 30 minutes after the first successful upload; it is never
     * set back.
     */
    static long uploadInterval = 5 * 60 * 1000;// 5minute

    /**
     * Clears both the memory and the stored time so the next call uploads, but keeps the current
     * interval.
     */
    public static void clearLocationCache(Context context) {
        lastUploadTime = 0;
        AppPreferences.clearLastUploadLocationTime(context);
    }

    public static void uploadLocationIfNeeded(final Context context) {
        Logger.i("talriria-app", "[LocationModel] updateLoactionInfoIfNeed()");

        // This local shadows the static field, which is why the fields are written with the class
        // name inside the callbacks.
        final long lastUploadTime = LocationModel.lastUploadTime == 0 ? AppPreferences.getLastUploadLocationTime(context) : LocationModel.lastUploadTime;
        final long currentTimeMillis = System.currentTimeMillis();
        // E.g. 6 minutes after the last upload this sends while the interval is 5 minutes, but not
        // once it has become 30 minutes.
        if (currentTimeMillis - lastUploadTime > LocationModel.uploadInterval) {
            Logger.i("talriria-app", "[LocationModel] uploadLocationInfo()");
            // Both callbacks below send the coordinates the same way; they differ only in where
            // the location comes from.
            LocationManager.getInstance().requestLocationMode(new LocationManager.LocationCallback() {
                @Override
                public void onLocationReceived(LocationInfo info) {
                    // A null result sends nothing and records no time, so the next call tries
                    // again.
                    if (info == null) {
                        Logger.i("talriria-app", "[LocationModel] location info is null!");
                        return;
                    }

                    try {
                        Logger.i("talriria-app", "[LocationModel] setUserCoordinateReq. longitude:" + info.longitude + ", latitude:" + info.latitude);
                        UserOutlet.setUserCoordinateReq(info.longitude, info.latitude, info.areaCode, new ResultListener() {
                            @Override
                            public void onSuccess() {
                                Logger.i("talriria-app", "[LocationModel] setUserCoordinateReq onOpSuccess!");
                                // Stores the time taken when the check began, not when the server
                                // replied, so the interval counts from the request.
                                AppPreferences.setLastUploadLocationTime(context, currentTimeMillis);
                                LocationModel.lastUploadTime = currentTimeMillis;
                                LocationModel.uploadInterval = 30 * 60 * 1000;
                            }

                            @Override
                            public void onFailure(int errCode) {
                                // A failed send records no time, so the next call retries whatever
                                // the interval.
                                Logger.i("talriria-app", "[LocationModel] setUserCoordinateReq onOpFailed!");
                            }

                            @Override
                            public IBinder asBinder() {
                                return null;
                            }
                        });
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLocationFailed() {
                    // Uses the last known location when a fresh one cannot be obtained; nothing is
                    // sent if none exists.
                    LocationInfo info = LocationManager.getInstance().getLastLocation();
                    if (info == null) {
                        Logger.i("talriria-app", "[LocationModel] location info is null!");
                        return;
                    }

                    try {
                        Logger.i("talriria-app", "[LocationModel] setUserCoordinateReq. longitude:" + info.longitude + ", latitude:" + info.latitude);
                        UserOutlet.setUserCoordinateReq(info.longitude, info.latitude, info.areaCode, new ResultListener() {
                            @Override
                            public void onSuccess() {
                                Logger.i("talriria-app", "[LocationModel] setUserCoordinateReq onOpSuccess!");
                                AppPreferences.setLastUploadLocationTime(context, currentTimeMillis);
                                LocationModel.lastUploadTime = currentTimeMillis;
                                LocationModel.uploadInterval = 30 * 60 * 1000;
                            }

                            @Override
                            public void onFailure(int errCode) {
                                Logger.i("talriria-app", "[LocationModel] setUserCoordinateReq onOpFailed!");
                            }

                            @Override
                            public IBinder asBinder() {
                                return null;
                            }
                        });
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            }, true);
        }
    }
}
