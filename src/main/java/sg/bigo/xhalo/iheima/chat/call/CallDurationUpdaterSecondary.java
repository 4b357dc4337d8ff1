/*
 * Task that writes a fixed count of elapsed seconds into the voice status text as hours, minutes
 * and seconds, and does nothing if that text view is absent.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.annotation.SuppressLint;

class CallDurationUpdaterSecondary implements Runnable {
    final P2pCallActivity activity;
    final int seconds;

    CallDurationUpdaterSecondary( P2pCallActivity activity, int seconds ) {
        this.activity = activity;
        this.seconds = seconds;
    }

    @SuppressLint( {"DefaultLocale"} )
    public void run() {
        if ( activity.voiceMainStatesText != null ) {
            int hours = seconds / 3600;
            int minutes = ( seconds - hours * 3600 ) / 60;
            // Example: 59 seconds gives 0, 0 and 59, shown as 00:00:59, while 7260 seconds gives
            // 2, 1 and 0, shown as 02:01:00.
            int secs = seconds % 60;
            String text = String.format( "%02d:%02d:%02d", new Object[] {Integer.valueOf( hours ), Integer.valueOf( minutes ), Integer.valueOf( secs )} );
            activity.voiceMainStatesText.setText( text );
        }
    }
}
