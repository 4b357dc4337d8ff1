/*
 * Posted by SplashActivity.tryToSwitchOther: forwards a contact-detail launch, or else runs
 * showNextPage.
 */
package sg.bigo.xhalo.iheima.startup;

class NextPageRunnable implements Runnable {

    final SplashActivity activity;

    NextPageRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        if (!activity.handleContactDetail()) {
            activity.showNextPage();
        }
    }
}
