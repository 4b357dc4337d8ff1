/*
 * Reacts to phone-state broadcasts for MusicPlayActivity through its musicService,
 * wasPlayingBeforeCall and callStateHandled fields. Ringing records whether music was playing and
 * pauses it; idle resumes only in that case and then resets both flags for the next call.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

// Pauses playback while the phone rings and resumes it once the call is over.
class PhoneStateReceiver extends BroadcastReceiver {

    final MusicPlayActivity activity;

    PhoneStateReceiver(MusicPlayActivity musicPlayActivity) {
        activity = musicPlayActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Locking on the activity keeps these flag updates from interleaving with other code
            // that synchronizes on the same activity.
            synchronized (activity) {
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // callStateHandled makes repeated ringing broadcasts before idle record the
                    // playing state only once, so a later ring cannot overwrite true with false
                    // after the pause.
                    if (activity.musicService != null && !activity.callStateHandled) {
                        try {
                            activity.wasPlayingBeforeCall = activity.musicService.isPlaying();
                            activity.callStateHandled = true;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (activity.wasPlayingBeforeCall) {
                            activity.pauseMusic();
                        }
                    }
                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    if (activity.musicService != null && activity.wasPlayingBeforeCall) {
                        activity.playMusic();
                    }
                    activity.wasPlayingBeforeCall = false;
                    activity.callStateHandled = false;
                }
            }
        }
    }

}
