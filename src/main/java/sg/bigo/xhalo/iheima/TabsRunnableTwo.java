/*
 * Runs the advert config's refresh step, but only while the tabs are not finished and a config is
 * set; any exception is printed and swallowed.
 */
package sg.bigo.xhalo.iheima;

class TabsRunnableTwo implements Runnable {
    final FragmentTabs.AdvertRefresher advertRefresher;

    TabsRunnableTwo(final FragmentTabs.AdvertRefresher refresher) {
        advertRefresher = refresher;
    }

    @Override
    public void run() {
        if (!advertRefresher.tabs.isFinished()) {
            try {
                if (advertRefresher.advertConfig != null) {
                    advertRefresher.advertConfig.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
