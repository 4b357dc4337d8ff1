/*
 * Handles the play dialog's progress seek bar. During a touch drag, user moves are throttled to
 * one every 250 ms of elapsed real time and turned into a target time in lastSeekTime. isSeeking
 * marks that a drag is running, so the position is applied only when there is no drag.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.SystemClock;
import android.widget.SeekBar;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;

class PlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LiveMusicPlayDialog playDialog;

    PlaySeekBarListener(LiveMusicPlayDialog dialog) {
        this.playDialog = dialog;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Resetting pendingTime lets the first move of a new drag pass the 250 ms throttle.
        this.playDialog.pendingTime = 0;
        this.playDialog.isSeeking = true;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (fromuser && this.playDialog.playbackService != null) {
            long now = SystemClock.elapsedRealtime();
            if (now - this.playDialog.pendingTime > 250) {
                this.playDialog.pendingTime = now;
                // Progress is scaled by duration / 1000: a duration of 180000 with progress 500
                // gives 90000.
                this.playDialog.lastSeekTime = (this.playDialog.duration * ((long) progress)) / 1000;
                // A user change with no tracking touch is applied at once, and lastSeekTime goes
                // back to -1.
                if (!this.playDialog.isSeeking) {
                    this.playDialog.refreshProgress();
                    this.playDialog.lastSeekTime = -1;
                }
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // -1 clears the pending seek target when the drag ends.
        this.playDialog.lastSeekTime = -1;
        this.playDialog.isSeeking = false;
    }
}
