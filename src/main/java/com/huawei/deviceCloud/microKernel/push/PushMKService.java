/*
 * An Android service that forwards its lifecycle callbacks to a Service object provided by a
 * micro-kernel plugin. Each callback first calls getPushService, which starts the framework, loads
 * "PushPlugin" if it is absent, and returns the first object registered under "PushService". When
 * no such object is found, the callback only logs and falls back to a default result. Every
 * callback catches and logs exceptions, so plugin failures never reach the system.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;

import java.util.ArrayList;

public class PushMKService extends Service{
	/**
	 * Reassigned on every getPushService call; nothing else in this class reads it.
	 */
	private MicroKernelFramework framework;
	@Override
	public void onCreate() {
		try
		{
			// The plugin object is cast to Service here, so an object of another type throws
			// ClassCastException, which the catch below logs.
			Service pushService = (Service) getPushService();
			android.util.Log.d("PushMicrokernel", "on PushMkService onCreat");
			if (pushService != null)
			{
				android.util.Log.d("PushMicrokernel", "call PushService onCreatee  and pushService.hashCode()" + pushService.hashCode());
				pushService.onCreate();
			}
		}
		catch (Exception e)
		{
			android.util.Log.e("PushMicrokernel", "on PushMkService onCreate error " + e.toString(), e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		try
		{
			Service pushService = (Service) getPushService();
			android.util.Log.d("PushMicrokernel", "on PushMkService onBind");
			if (pushService != null)
			{
				android.util.Log.d("PushMicrokernel", "call PushService onBind  and pushService.hashCode()" + pushService.hashCode());
				return pushService.onBind(intent);
			}
		}
		catch (Exception e)
		{
			android.util.Log.e("PushMicrokernel", "on PushMkService onBind error " + e.toString(), e);
		}
		return null;
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	try
		{
			Service pushService = (Service) getPushService();
			android.util.Log.d("PushMicrokernel", "on PushMkService onStartCommand");
			// The plugin's onStartCommand is called only with a non-null intent.
			if (pushService != null && intent != null)
			{
				android.util.Log.d("PushMicrokernel", "call PushService onStartCommand  and pushService.hashCode()" + pushService.hashCode());
				return pushService.onStartCommand(intent, flags, startId);
			} else if (pushService == null) {
			    android.util.Log.i("PushMicrokernel", "plugin pushservice is null");
			} else {
			    android.util.Log.i("PushMicrokernel", "onStartCommand, intent is null ,mybe restart service called by android system");
			}
		}
		catch (Exception e)
		{
			android.util.Log.e("PushMicrokernel", "on PushMkService onStartCommand error " + e.toString(), e);
		}
    	// Returned when the plugin is missing, the intent is null, or the forwarded call throws.
    	// START_STICKY asks the system to recreate the service after it is killed, and such a
    	// restart delivers a null intent.
    	return START_STICKY;
    }

	@Override
	public void onDestroy() {
		try
		{
			Service pushService = (Service) getPushService();
			android.util.Log.d("PushMicrokernel", "on PushMkService onDestroy");
			if (pushService != null)
			{
				android.util.Log.d("PushMicrokernel", "call PushService onDestroy  and pushService.hashCode()" + pushService.hashCode());
				pushService.onDestroy();
			}
			// Schedule a relaunch of the app's launcher activity, then kill this process
			Intent intent = hasActivity(this, getPackageName());
			if (intent != null) {
			    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			    // RTC is wall-clock time and does not wake the device, so the launch is due one
			    // second from now. FLAG_CANCEL_CURRENT replaces any pending activity intent with
			    // request code 0.
			    am.set(AlarmManager.RTC,
			            System.currentTimeMillis() + 1000, PendingIntent.getActivity(this, 0, intent,
			                    PendingIntent.FLAG_CANCEL_CURRENT));
			}
			android.util.Log.e("PushMicrokernel", "stopPushProcess,set alarm ");
			// This runs even when no launch intent exists, so in that case the process ends with
			// no relaunch scheduled.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		catch (Exception e)
		{
			android.util.Log.e("PushMicrokernel", "on PushMkService onDestroy error " + e.toString(), e);
		}
	}

	/**
	 * Returns the package's launch intent, or null when the package manager has none or throws.
	 */
	public static Intent hasActivity(Context mContext, String packageName) {
        PackageManager pm = mContext.getPackageManager();
        Intent it;
        try {
            it = pm.getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            android.util.Log.e("PushMicrokernel", e.toString());
            it = null;
        }
        return it;
    }
	
	/**
	 * Runs on every lifecycle callback, so the framework start and the plugin lookup are repeated
	 * each time. Returns null if the plugin is still absent after a load attempt, if the service
	 * list is null or empty, or if any step throws.
	 */
	public Object getPushService()
	{
		try
		{
			framework = MicroKernelFramework.getInstance(this);
			framework.start();
			android.util.Log.d("PushMicrokernel", "framework is running");
			if (framework.getPlugin("PushPlugin") == null)
			{
				android.util.Log.d("PushMicrokernel", "try to load PushPlugin");
				framework.loadPlugin("PushPlugin");
			}
			if( framework.getPlugin("PushPlugin") != null)
			{
				android.util.Log.d("PushMicrokernel", "try to get PushService");
				// The registry result is cast to ArrayList, and only its first element is used.
				ArrayList<?> list = (ArrayList<?>)framework.getPluginContext().getService("PushService");
				if (list != null && !list.isEmpty())
				{
					return (list.get(0));
				} 
					
			} else {
				android.util.Log.d("PushMicrokernel", "PushService Plugin is not exist");
			}
			
		}
		catch (Exception e)
		{
			android.util.Log.d("PushMicrokernel", "run into getPushService error " + e.toString(), e);
		}
		return null;
	}
}
