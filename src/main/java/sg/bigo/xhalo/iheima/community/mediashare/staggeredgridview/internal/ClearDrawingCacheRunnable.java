/*
 * Turns off child drawing-with-cache on the list view when its cachingStarted flag is set, and
 * clears that flag so a repeat run does nothing.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.internal;

import android.view.ViewGroup;

class ClearDrawingCacheRunnable implements Runnable{
    final PLA_AbsListView listView;

    ClearDrawingCacheRunnable(PLA_AbsListView lv){
        listView = lv;
    }

    @Override
    public void run() {
        if (listView.cachingStarted) {
            listView.cachingStarted = false;
            listView.setChildrenDrawnWithCacheEnabled(false);
            // Child drawing caches stay enabled when the persistent cache mode includes the
            // scrolling-cache bit.
            if ((listView.getPersistentDrawingCache() & ViewGroup.PERSISTENT_SCROLLING_CACHE) == 0) {
                listView.setChildrenDrawingCacheEnabled(false);
            }
            if (!listView.isAlwaysDrawnWithCacheEnabled()) {
                listView.invalidate();
            }
        }
    }
}
