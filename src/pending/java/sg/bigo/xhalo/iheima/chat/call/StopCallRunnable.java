/*
 * Task that stops the activity's current call, passing false to stopCall.
 */
package sg.bigo.xhalo.iheima.chat.call;

class StopCallRunnable implements Runnable {
    final P2pCallActivity activity;

    StopCallRunnable( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void run() {
        activity.callManager.stopCall( false );
    }
}
