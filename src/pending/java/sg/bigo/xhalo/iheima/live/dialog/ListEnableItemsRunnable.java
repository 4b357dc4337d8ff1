/*
 * Re-enables every view in the list dialog's controlViews list.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.view.View;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicListDialog;

class ListEnableItemsRunnable implements Runnable {
    final LiveMusicListDialog listDialog;

    ListEnableItemsRunnable(LiveMusicListDialog dialog) {
        this.listDialog = dialog;
    }

    @Override
    public void run() {
        // Does nothing when the dialog has no activity, is detached or is being removed, so a run
        // that comes late leaves the views alone.
        if (this.listDialog.getActivity() != null && !this.listDialog.isDetached() && !this.listDialog.isRemoving()) {
            for (int i = 0; i < this.listDialog.controlViews.size(); i++) {
                ((View) this.listDialog.controlViews.get(i)).setEnabled(true);
            }
        }
    }
}
