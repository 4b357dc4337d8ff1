/*
 * Marks the call log as loaded before asking the splash activity to try switching screens, so that
 * check sees the flag.
 */
package sg.bigo.xhalo.iheima.startup;

class SplashStartRunnable implements Runnable {
	SplashStartRunnable(SplashActivity act) {
		activity = act;
	}

	final SplashActivity activity;
	@Override
	public void run() {
		activity.calllogLoaded.set(true);
		activity.tryToSwitchOther();
	}
}
