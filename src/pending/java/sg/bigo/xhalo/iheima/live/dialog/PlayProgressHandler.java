/*
 * Drives the play dialog's repeating progress refresh: message 1 calls refreshProgress and
 * schedules the next run with the value it returns.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.Handler;
import android.os.Message;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;

class PlayProgressHandler extends Handler {
    final LiveMusicPlayDialog playDialog;

    PlayProgressHandler(LiveMusicPlayDialog dialog) {
        this.playDialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.playDialog.scheduleProgressUpdate(this.playDialog.refreshProgress());
            // Other message codes do nothing.
            default:
        }
    }
}
