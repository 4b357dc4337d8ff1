/*
 * Drives the list dialog's repeating progress refresh: message 1 runs updateProgress and schedules
 * the next update with the value it returns.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.Handler;
import android.os.Message;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicListDialog;

class ListUpdateHandler extends Handler {
    final LiveMusicListDialog listDialog;

    ListUpdateHandler(LiveMusicListDialog dialog) {
        this.listDialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.listDialog.scheduleProgressUpdate(this.listDialog.updateProgress());
            // Other message codes are ignored.
            default:
        }
    }
}
