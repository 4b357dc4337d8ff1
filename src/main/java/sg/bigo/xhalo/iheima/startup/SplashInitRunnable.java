/*
 * Background startup work for the splash screen: drops the thread to background priority, then
 * checks the area-code database, runs StartupInitializer and checks the region database, in that
 * order.
 */
package sg.bigo.xhalo.iheima.startup;

import android.os.Process;

import sg.bigo.xhalo.iheima.util.StartupInitializer;

class SplashInitRunnable implements Runnable {
	//这是后台初始化一些数据库
	SplashInitRunnable(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	final SplashActivity activity;
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		activity.checkTelAreaCodeDatabase();
		StartupInitializer.initialize(activity);
		activity.checkRegionDatabase();
	}

}
