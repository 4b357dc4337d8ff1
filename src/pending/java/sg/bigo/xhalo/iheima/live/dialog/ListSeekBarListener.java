/*
 * Handles the list dialog's progress seek bar. During a touch drag, user moves are throttled to
 * one every 250 ms of elapsed real time and turned into a target time stored in selectedId. The
 * dialogShown flag marks that a drag is running, so the new position is not applied until the drag
 * ends.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.SystemClock;
import android.widget.SeekBar;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicListDialog;

class ListSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LiveMusicListDialog listDialog;

    ListSeekBarListener(LiveMusicListDialog dialog) {
        this.listDialog = dialog;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Resetting lastUpdateTime lets the first move of a new drag pass the 250 ms throttle.
        this.listDialog.lastUpdateTime = 0;
        this.listDialog.dialogShown = true;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (fromuser && this.listDialog.playerService != null) {
            long now = SystemClock.elapsedRealtime();
            if (now - this.listDialog.lastUpdateTime > 250) {
                this.listDialog.lastUpdateTime = now;
                // Progress is scaled by duration / 1000: a duration of 200000 with progress 250
                // gives 50000.
                this.listDialog.selectedId = (this.listDialog.duration * ((long) progress)) / 1000;
                // A user change with no tracking touch is applied at once, and selectedId goes
                // back to -1.
                if (!this.listDialog.dialogShown) {
                    this.listDialog.updateProgress();
                    this.listDialog.selectedId = -1;
                }
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // -1 clears the pending target when the drag ends.
        this.listDialog.selectedId = -1;
        this.listDialog.dialogShown = false;
    }
}
