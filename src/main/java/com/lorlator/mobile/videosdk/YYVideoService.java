/*
 * Runs a bound service that gives clients its own instance through a local Binder, and on API
 * levels below 18 tries to move itself to the foreground through reflection. onCreate first looks
 * up startForeground and stopForeground, and falls back to setForeground if that lookup fails. It
 * then invokes whichever method it found, with a fixed notification id or with true. Lookup and
 * invocation exceptions are logged as warnings rather than thrown.
 */
package com.lorlator.mobile.videosdk;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.lorlator.mobile.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YYVideoService extends Service {
    private static final int FOREGROUND_ID = 1024;
    /**
     * Parameter types used in the reflective lookups. getMethod needs exact types, for example
     * int.class rather than Integer.class.
     */
    private static final Class<?>[] SET_FOREGROUND_SIG = new Class[] {boolean.class};
    private static final Class<?>[] START_FOREGROUND_SIG = new Class[] {int.class, Notification.class};
    private static final Class<?>[] STOP_FOREGROUND_SIG = new Class[] {boolean.class};
    private final LocalBinder binder = new LocalBinder();
    private Method setForegroundMethod;
    /**
     * Argument arrays reused for each reflective call.
     */
    private Object[] booleanArgs = new Object[1];
    private Object[] startArgs = new Object[2];
    private Object[] stopArgs = new Object[1];
    private Method startForegroundMethod;
    private Method stopForegroundMethod;

    /**
     * getService hands back the service object itself, so it only works for clients in the same
     * process.
     */
    public final class LocalBinder extends Binder {
        public YYVideoService getService() {
            return YYVideoService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On API 18 and above onCreate does nothing more, so the service is not made foreground
        // here.
        if (Build.VERSION.SDK_INT < 18) {
            try {
                startForegroundMethod = getClass().getMethod("startForeground", START_FOREGROUND_SIG);
                stopForegroundMethod = getClass().getMethod("stopForeground", STOP_FOREGROUND_SIG);
            } catch (NoSuchMethodException e) {
                startForegroundMethod = null;
                stopForegroundMethod = null;
                Logger.warn("yy-biz", "", e);
                try {
                    setForegroundMethod = getClass().getMethod("setForeground", SET_FOREGROUND_SIG);
                } catch (NoSuchMethodException e2) {
                    Logger.warn("yy-biz", "", e2);
                }
            }
            if (startForegroundMethod != null) {
                startArgs[0] = Integer.valueOf(FOREGROUND_ID);
                // An empty Notification from the no-argument constructor is passed together with
                // FOREGROUND_ID.
                startArgs[1] = new Notification();
                invokeMethod(startForegroundMethod, startArgs);
            } else {
                booleanArgs[0] = Boolean.TRUE;
                invokeMethod(setForegroundMethod, booleanArgs);
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("yy-video", "### YYVideoService onDestroy()");
        super.onDestroy();
    }

    /**
     * Every bind returns the same binder instance.
     */
    public IBinder onBind(Intent intent) {
        Logger.debug("yy-video", "### YYVideoService onBind()");
        return binder;
    }

    private void invokeMethod(Method method, Object[] args) {
        try {
            // The method is invoked on this service; exceptions thrown inside it arrive wrapped in
            // InvocationTargetException.
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Logger.warn("yy-biz", "invokeMethod", e);
        } catch (IllegalAccessException e2) {
            Logger.warn("yy-biz", "invokeMethod", e2);
        }
    }
}
