/*
 * Clears the pressed state on a child and its list view, then posts the pending click only when
 * the list's data has not changed.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.internal;

import android.view.View;

class ClearPressedRunnable implements Runnable{
    final PLA_AbsListView listView;
    final View child;
    final PLA_AbsListView.PerformClick performClick;
    ClearPressedRunnable(PLA_AbsListView lv, View view, PLA_AbsListView.PerformClick pc){
        listView = lv;
        child = view;
        performClick = pc;
    }

    @Override
    public void run() {
        child.setPressed(false);
        listView.setPressed(false);
        if (!listView.dataChanged) {
            // We've set the pressed state of the
            // view, let's handle the click
            // pending.
            listView.post(performClick);
        }
        // touchMode is reset to -1 even when the click is skipped.
        listView.touchMode = -1;
    }
}
