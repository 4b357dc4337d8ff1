/*
 * One step of a ringtone fade-in: it sets the shared media player's volume from the player's step
 * counter and posts the player's tuner task again until the counter reaches 35.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.Logger;

class VolumeFadeRunnable implements Runnable {
    final RingtonePlayer player;

    VolumeFadeRunnable( RingtonePlayer player ) {
        this.player = player;
    }

    public void run() {
        // raise the volume along a logarithmic curve, one step every 200 ms
        float volume = 1.0F - ( float ) ( Math.log( 35 - player.volumeStep ) / Math.log( 35.0 ) );
        synchronized ( player ) {
            if ( RingtonePlayer.mediaPlayer != null ) {
                try {
                    RingtonePlayer.mediaPlayer.setVolume( volume, volume );
                    // Step 0 gives 1 - log 35 / log 35 = 0, step 25 gives about 0.35 and step 34
                    // gives exactly 1.0. The task is not posted again after step 34.
                    if ( ++player.volumeStep < 35 ) {
                        HandlerHolder.getWorkHandler().postDelayed( player.volumeTuner, 200L );
                    }
                } catch ( Exception e ) {
                    Logger.e( RingtonePlayer.TAG, "volume tuner error", e );
                }
            }
        }
    }
}
