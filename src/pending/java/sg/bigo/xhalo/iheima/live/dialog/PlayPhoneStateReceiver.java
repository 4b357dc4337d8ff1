/*
 * Pauses the play dialog's music while the phone rings and resumes it when the phone goes idle.
 * isTrackingVolume holds whether music was playing when it was paused, and isDragging holds
 * whether a pause is in effect. Both flags change only under a lock on the dialog, the same lock
 * and flags PlayServiceCallback uses, so either source can resume a pause made by the other.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;

class PlayPhoneStateReceiver extends BroadcastReceiver {
    final LiveMusicPlayDialog playDialog;

    PlayPhoneStateReceiver(LiveMusicPlayDialog dialog) {
        this.playDialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            String phoneState = intent.getStringExtra("state");
            synchronized (this.playDialog) {
                // Only the ringing and idle states are handled; the off-hook state changes
                // nothing.
                if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // Pause while the phone rings, remembering whether music was playing.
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
                } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // Resumes only if music was playing when paused; both flags are then cleared,
                    // so the next ring starts fresh.
                    if (this.playDialog.playbackService != null && this.playDialog.isTrackingVolume) {
                        this.playDialog.resumePlayback();
                    }
                    this.playDialog.isTrackingVolume = false;
                    this.playDialog.isDragging = false;
                }
            }
        }
    }
}
