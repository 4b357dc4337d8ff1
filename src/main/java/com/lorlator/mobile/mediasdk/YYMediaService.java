/*
 * Runs as an Android Service that in-process clients bind to, receiving the instance itself
 * through LocalBinder. Below API level 18, onCreate looks up startForeground and stopForeground by
 * reflection and calls startForeground with id 1024 and an empty Notification. If that lookup
 * fails it looks up setForeground instead and calls it with true. onDestroy stops foreground mode
 * only while foregroundRunning is set.
 */
package com.lorlator.mobile.mediasdk;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lorlator.mobile.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class YYMediaService extends Service {
	private final IBinder binder = new LocalBinder();
	
	private static final Class<?>[] START_FOREGROUND_PARAMS = new Class[] {
	    int.class, Notification.class
	};
	private static final Class<?>[] STOP_FOREGROUND_PARAMS = new Class[] {
	    boolean.class
	};
	private static final Class<?>[] SET_FOREGROUND_PARAMS = new Class[] {
	    boolean.class
	};
    /**
     * Guards stopForegroundIfRunning so that stopForeground runs only when the flag is set, and
     * the flag is cleared afterwards.
     */
    AtomicBoolean foregroundRunning = new AtomicBoolean(false);
	private Method startForegroundMethod;    
	private Method stopForegroundMethod;
	private Method setForegroundMethod;
	private Object[] stopForegroundArgs      = new Object[1];
	private Object[] startForegroundArgs     = new Object[2];
	private Object[] setForegroundArgs = new Object[1];
	
	@Override
	public void onCreate() {
		super.onCreate();

		if (android.os.Build.VERSION.SDK_INT < 18) {
			try {
				// getMethod finds only public methods, including inherited ones, that match the
				// parameter types.
				startForegroundMethod = getClass().getMethod("startForeground", START_FOREGROUND_PARAMS);
				stopForegroundMethod    = getClass().getMethod("stopForeground", STOP_FOREGROUND_PARAMS);
			} catch (NoSuchMethodException e) {
				// Running on an older platform.
				startForegroundMethod = null;
				stopForegroundMethod = null;
	            Logger.warn("yy-biz", "", e);
	            
	            try {
					setForegroundMethod	= getClass().getMethod("setForeground", SET_FOREGROUND_PARAMS);
				} catch (NoSuchMethodException e1) {
					Logger.warn("yy-biz", "", e1);
				}
			}
			
			if (startForegroundMethod != null) {
				startForegroundArgs[0] = 1024;
				startForegroundArgs[1] = new Notification();
				invokeMethod(startForegroundMethod, startForegroundArgs);
			} else {
				setForegroundArgs[0] = Boolean.TRUE;
				invokeMethod(setForegroundMethod, setForegroundArgs);
			}
		}
		
		Logger.debug("yy-media", "[YYMediaService]created.");
	}

    @Override
    public void onDestroy() {
        Logger.debug("yy-media", "[YYMediaService]destroying..");

        super.onDestroy();
        stopForegroundIfRunning();
        
        Logger.debug("yy-media", "[YYMediaService]destroyed.");
    }

    public final void stopForegroundIfRunning() {
        if (foregroundRunning.get()) {
            stopForeground(true);
            foregroundRunning.set(false);
        }
    }

	/**
	 * Lets a bound client in the same process reach the service object directly.
	 */
	public final class LocalBinder extends Binder {
		public final YYMediaService service = YYMediaService.this;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("yy-media", "[YYMediaService]on bind by yymedia client.");
		return binder;
	}
	/**
	 * Invocation failures are logged as warnings instead of being thrown from onCreate.
	 */
	private void invokeMethod(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			Logger.warn("yy-biz", "invokeMethod", e);
		} catch (IllegalAccessException e) {
			Logger.warn("yy-biz", "invokeMethod", e);
		}
	}
}
