/*
 * Posted task that asks the activity's control bar helper to refresh its signal display.
 */
package sg.bigo.xhalo.iheima.chat.call;

class AlertRefreshRunnable implements Runnable {

    final P2pCallActivity activity;

    AlertRefreshRunnable( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void run() {
        activity.controlBarHelper.refreshSignal();
    }
}
