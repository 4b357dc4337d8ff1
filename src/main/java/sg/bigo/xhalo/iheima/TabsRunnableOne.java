/*
 * Runs the advert config's load step, but only while the tabs are not finished and a config is
 * set; any exception is printed and swallowed.
 */
package sg.bigo.xhalo.iheima;

class TabsRunnableOne implements Runnable {
    final FragmentTabs.AdvertRefresher advertRefresher;

    TabsRunnableOne(final FragmentTabs.AdvertRefresher refresher) {
        advertRefresher = refresher;
    }

    @Override
    public void run() {
        if (!advertRefresher.tabs.isFinished()) {
            try {
                if (advertRefresher.advertConfig != null) {
                    advertRefresher.advertConfig.load();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
