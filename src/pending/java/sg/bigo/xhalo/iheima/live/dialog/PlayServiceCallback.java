/*
 * Pauses and resumes the play dialog's music when the connection state changes: state 1 pauses if
 * music was playing, and state 0 resumes what was paused. It uses the same lock and flags as the
 * phone-state receiver, so a pause from either source is undone by the other's resume.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.ConnectionStateHub;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;

class PlayServiceCallback implements ConnectionStateHub.ConnectionStateListener {
    final LiveMusicPlayDialog playDialog;

    PlayServiceCallback(LiveMusicPlayDialog dialog) {
        this.playDialog = dialog;
    }

    @Override
    public void onPlayStateChanged(int state, String extra) {
        synchronized (this.playDialog) {
            // States other than 0 and 1 change nothing.
            switch (state) {
                case 0:
                    // Resume only if playback was paused by state 1.
                    if (this.playDialog.playbackService != null && this.playDialog.isTrackingVolume) {
                        this.playDialog.resumePlayback();
                    }
                    this.playDialog.isTrackingVolume = false;
                    this.playDialog.isDragging = false;
                    break;
                case 1:
                    // Skipped while a pause is already in effect, so the saved playing state is
                    // not overwritten by the paused state.
                    if (this.playDialog.playbackService != null && !this.playDialog.isDragging) {
                        try {
                            this.playDialog.isTrackingVolume = this.playDialog.playbackService.isPlaying();
                            this.playDialog.isDragging = true;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (this.playDialog.isTrackingVolume) {
                            this.playDialog.pausePlayback();
                        }
                    }
                    break;
            }
        }
    }
}
