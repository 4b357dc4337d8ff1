/*
 * Handles a timeout while the splash screen binds its service. When run while the splash activity
 * has not finished, it unbinds the YYService connection, kills the separate service process and
 * then kills the current process. The caller schedules it as a Runnable; if the activity has
 * already finished, run does nothing.
 */
package sg.bigo.xhalo.iheima.startup;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.service.YYService;
import sg.bigo.xhalolib.sdk.util.Logger;

class BindTimeoutWatchdog implements Runnable {
	BindTimeoutWatchdog(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	final SplashActivity activity;

	@Override
	public void run() {
		if (!activity.isFinished()) {
			Logger.e("mark", "### [watchdog]bind YYService timeout, killing.");
			ActivityManager am = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Queries at most 200 running services. Only the first entry whose class name matches
			// YYService triggers the unbind, and then the loop stops.
			List<RunningServiceInfo> serviceList = am
					.getRunningServices(200);
			for (int i = 0; i < serviceList.size(); i++) {
				RunningServiceInfo info = serviceList.get(i);
				if (TextUtils.equals(YYService.class.getName(),
						info.service.getClassName())) {
					Logger.e("mark", "### found YYService-> pid:" + info.pid
							+ ",process:" + info.process + ",clientCount:"
							+ info.clientCount + ",clientPack:"
							+ info.clientPackage + "," + info.started + ","
							+ info.restarting);
					YYGlobals.unbindYYService(MyApplication.getAppContext());

					break;
				}
			}

			List<RunningAppProcessInfo> procList = am
					.getRunningAppProcesses();
			// getRunningAppProcesses can return null, so in that case the service-process kill
			// loop is skipped.
			if (procList != null) {
				for (RunningAppProcessInfo pInfo : procList) {
					if (TextUtils.equals(pInfo.processName,
							"sg.bigo.xhalo:service")) {
						Logger.e("mark",
								"### got service pid:" + pInfo.pid + ",pkgs:"
										+ Arrays.toString(pInfo.pkgList));
						Process.killProcess(pInfo.pid);
					}
				}
			}

			Logger.e("mark",
					"### killing my self:" + Process.myPid() + "");

			// Runs last because nothing after killProcess on the current pid can be relied on to
			// execute, so the logging and the service kill must come first.
			Process.killProcess(Process.myPid());
		}
	}
}
