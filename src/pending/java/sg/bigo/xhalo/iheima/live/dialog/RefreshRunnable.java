/*
 * Runnable that calls resetViews on the owning LiveUserInfoDialog each time it runs.
 */
package sg.bigo.xhalo.iheima.live.dialog;

class RefreshRunnable implements Runnable {
    final LiveUserInfoDialog owner;

    RefreshRunnable(LiveUserInfoDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        owner.resetViews();
    }
}
