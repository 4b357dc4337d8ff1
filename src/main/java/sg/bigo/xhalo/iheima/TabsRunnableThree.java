/*
 * Runs the advert config's release step, but only while the tabs are not finished and a config is
 * set; any exception is printed and swallowed.
 */
package sg.bigo.xhalo.iheima;

class TabsRunnableThree implements Runnable {
    final FragmentTabs.AdvertRefresher advertRefresher;

    TabsRunnableThree(final FragmentTabs.AdvertRefresher refresher) {
        advertRefresher = refresher;
    }

    @Override
    public void run() {
        if (!advertRefresher.tabs.isFinished()) {
            try {
                if (advertRefresher.advertConfig != null) {
                    advertRefresher.advertConfig.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
