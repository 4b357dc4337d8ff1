/*
 * Keeps one shared location cache and a set of waiting callbacks, both fed by the AMap location
 * client. A caller registers through requestLocation or requestLocationMode. If a request is
 * already running, the caller waits. If the cached fix is fresh enough, the caller is answered at
 * once. Otherwise a single-shot client request starts and two main-thread timers are armed.
 * onLocationChanged caches the result and answers every waiter, the first timer fails the waiters,
 * and the second destroys the client. The context is set only by scheduleLocation, so that must
 * run before the first request builds the client.
 */
package sg.bigo.xhalolib.iheima.util.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.chunk.Logger;

/**
 * An utility class to get and cache location information.
 *
 */
public final class LocationManager implements AMapLocationListener {

    private static final String TAG = "LocationManager";

    /**
     * Only STATUS_WORKING is ever tested, so the other three all let a new request go on to the
     * cache check and differ only as a record of the last outcome.
     */
    public static final int STATUS_WORKING = 0;
    public static final int STATUS_SUCCESSED = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_NONE = 3;

    /**
     * A registered callback gets at most one of these calls, since every notify pass clears the
     * whole set afterwards.
     */
    public interface LocationCallback {
        void onLocationReceived(LocationInfo loc);
        void onLocationFailed();
    }

    private static LocationManager instance;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    private LocationManager() {
    }

    /**
     * Stores the context and requests a GPS location after a short delay.
     */
    public void scheduleLocation(final Context context) {
        // The delayed run passes no callback and enableGPS true, so it only refreshes the cache.
        // With GPS on, the 10-minute reuse rule is skipped, and only a trusted fix under 5 s old
        // avoids a new request.
        this.context  = context;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                requestLocationMode(null, true);
            }
        }, 3 * DateUtils.SECOND_IN_MILLIS);
    }

    public synchronized LocationInfo getLastLocation() {
        return locationInfo;
    }

    public synchronized LocationInfo requestLocation(final LocationCallback callback) {
        return requestLocationMode(callback, false);
    }
    /**
     * Requests a location and returns the cached one, which may be null.
     * @param callback listener for notify location info
     * @param enableGPS if need enable GPS
     */
    public synchronized LocationInfo requestLocationMode(final LocationCallback callback, boolean enableGPS) {
        Logger.i(TAG, "getLocationInfo enableGPS:" + enableGPS);
        // The callback is added before any early return, so a request already running also answers
        // it. Because the listeners are a set, the same instance added twice is called once.
        if(callback != null) {
            listeners.add(callback);
        }
        // Status leaves WORKING only in onLocationChanged or releaseClient. So after the failure
        // timer fires, new callers still wait here until the 30 s timeout fails them.
        if(status == STATUS_WORKING) {
            return locationInfo;
        }
        if(locationInfo != null) {
            // A fix with trustLevel 1 that is under 5 s old serves either mode. Otherwise, without
            // GPS, any fix under 10 minutes serves. For example, a 3-minute-old fix with
            // trustLevel 2 is reused by requestLocation but refreshed for a GPS request. A clock
            // that went backwards yields Integer.MAX_VALUE, which fails both tests.
            if(1 == locationInfo.trustLevel && 5 * DateUtils.SECOND_IN_MILLIS > locationInfo.getElapsedMillis()) {
                notifySuccess(locationInfo);
                return locationInfo;
            } else if(!enableGPS && 10 * DateUtils.MINUTE_IN_MILLIS > locationInfo.getElapsedMillis()) {
                notifySuccess(locationInfo);
                return locationInfo;
            }
        }
        try {
            // cancel timeout tasks
            handler.removeCallbacks(failureTask);
            handler.removeCallbacks(timeoutTask);

            if(locationClient == null) {
                locationClient = new AMapLocationClient(context);
                locationClient.setLocationListener(this);
            }

            if (clientOption == null) {
                clientOption = new AMapLocationClientOption()
                        .setDeviceModeDistanceFilter(10.0f)
                        .setNeedAddress(true)
                        .setInterval(10 * DateUtils.MINUTE_IN_MILLIS)
                        .setLocationCacheEnable(false)
                        .setOnceLocation(true)
                        .setOnceLocationLatest(true);
            }
            // Mode and HTTP timeout are reset on every call because the one option object is
            // shared across requests. The timeout matches the failure timer below: 20 s with GPS,
            // 10 s without.
            if(enableGPS) {
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            } else {
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            }
            clientOption.setHttpTimeOut(enableGPS ? 20000 : 10000);
            locationClient.setLocationOption(clientOption);

            locationClient.stopLocation();
            locationClient.startLocation();

            // setup timeout task
            handler.postDelayed(failureTask, enableGPS ? 20000 : 10000);
            // Earlier timers were removed above, so only this request's pair is live. This one
            // fires even after a success: it destroys the client, fails anyone still waiting and
            // sets status back to NONE.
            handler.postDelayed(timeoutTask, 30000); // finally 30s timeout

            // This is not reached if setup throws. In that case status stays as it was and the
            // waiting callbacks are told of the failure.
            status = STATUS_WORKING;
        } catch (Throwable e) {
            e.printStackTrace();
            notifyFailure();
        }

        return locationInfo;
    }

    private int status = STATUS_NONE;
    private LocationInfo locationInfo;

    /** to run the timeout tasks on main thread */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AMapLocationClientOption clientOption;
    private AMapLocationClient locationClient;

    private Set<LocationCallback> listeners = new HashSet<>();

    /** if no location feedback is received in time, execute this task */
    private Runnable failureTask = new Runnable() {

        @Override
        public void run() {
            notifyFailure();
        }
    };

    private Context context;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            releaseClient();
        }
    };

    /**
     * Runs from timeoutTask on the main thread. Nulling client and option makes the next request
     * build both fresh, and STATUS_NONE lets that request pass the WORKING check.
     */
    private synchronized void releaseClient() {
        Logger.i(TAG, "destroy");
        try {
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
                locationClient = null;
                clientOption = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyFailure();
        status = STATUS_NONE;
    }

    private synchronized void notifySuccess(LocationInfo loc) {
        Logger.i(TAG, "notifyLocation");
        // The loop runs over a copy, so a callback that adds to the set does not break it, but the
        // clear afterwards drops such additions too. An exception from one callback skips the
        // remaining ones, which are still cleared.
        List<LocationCallback> callbacks = new ArrayList<>(listeners);
        try {
            for(LocationCallback cb : callbacks) {
                cb.onLocationReceived(loc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listeners.clear();
    }

    private synchronized void notifyFailure() {
        Logger.i(TAG, "notifyFail");
        List<LocationCallback> callbacks = new ArrayList<>(listeners);
        try {
            for(LocationCallback cb : callbacks) {
                cb.onLocationFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listeners.clear();
    }

    @Override
    public synchronized void onLocationChanged(final AMapLocation aMapLocation) {
        Logger.i(TAG, "onLocationChanged");
        // Only the failure timer is cancelled here. timeoutTask stays armed and releases the
        // client at 30 s whatever the outcome.
        handler.removeCallbacks(failureTask);
        if (aMapLocation != null
                && aMapLocation.getErrorCode() == 0) {
            // cache location
            status = STATUS_SUCCESSED;
            // A new object is made for each fix, so its start time marks this fix's arrival and
            // holders of the old object keep the old values.
            locationInfo = new LocationInfo();
            locationInfo.address = aMapLocation.getAddress();
            locationInfo.province = aMapLocation.getProvince();
            locationInfo.city = aMapLocation.getCity();
            locationInfo.district = aMapLocation.getDistrict();
            // Degrees are stored as millionths, truncated toward zero by the cast: 22.5 becomes
            // 22500000.
            locationInfo.latitude = (int) (aMapLocation.getLatitude() * 1e6);
            locationInfo.longitude = (int) (aMapLocation.getLongitude() * 1e6);
            locationInfo.trustLevel = aMapLocation.getTrustedLevel();
            try {
                // A null or non-numeric adCode leaves areaCode at 0, and the parse error is only
                // logged.
                if(aMapLocation.getAdCode() != null) {
                    locationInfo.areaCode = Integer.parseInt(aMapLocation.getAdCode());
                }
            } catch (Exception e) {
                Logger.e2(TAG, "error when get areaCode", e);
            }
            Logger.i(TAG, "Get address: " + locationInfo.address);
            Logger.i(TAG, "Get position: " + locationInfo.latitude + ":" + locationInfo.longitude);
            Logger.i(TAG, "Get areaCode: " + locationInfo.areaCode);
            Logger.i(TAG, "Get all: " + MapNavigator.describeLocation(aMapLocation));
            notifySuccess(locationInfo);
        } else {
            // FAILED lets the next request retry, and any earlier cached fix is kept.
            status = STATUS_FAILED;
            notifyFailure();
        }
    }
}
