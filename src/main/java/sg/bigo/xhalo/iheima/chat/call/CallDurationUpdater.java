/*
 * Task that writes a fixed count of elapsed seconds into the video status text as hours, minutes
 * and seconds, and does nothing if that text view is absent.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.annotation.SuppressLint;

class CallDurationUpdater implements Runnable {
    final P2pCallActivity activity;
    final int seconds;

    CallDurationUpdater( P2pCallActivity activity, int seconds ) {
        this.activity = activity;
        this.seconds = seconds;
    }

    @SuppressLint( {"DefaultLocale"} )
    public void run() {
        if ( activity.videoMainStatesText != null ) {
            int hours = seconds / 3600;
            int minutes = ( seconds - hours * 3600 ) / 60;
            // Example: 3725 seconds gives 1, 2 and 5, shown as 01:02:05, and %02d only sets a
            // minimum width, so 360000 seconds shows as 100:00:00.
            int secs = seconds % 60;
            String text = String.format( "%02d:%02d:%02d", new Object[] {Integer.valueOf( hours ), Integer.valueOf( minutes ), Integer.valueOf( secs )} );
            activity.videoMainStatesText.setText( text );
        }
    }
}
