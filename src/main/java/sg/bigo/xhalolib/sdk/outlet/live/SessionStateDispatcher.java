/*
 * Turns each LiveActionCallback request into a new runnable posted on a Handler bound to the main
 * looper, handing it this dispatcher, so the work runs on the main thread after the caller
 * returns; observer holds whatever setObserver stored last.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.Handler;
import android.os.Looper;

// Posts each callback onto the main thread.
public class SessionStateDispatcher implements LiveActionCallback {
	private Handler handler = new Handler(Looper.getMainLooper());
	LiveActionCallback observer;
	public void setObserver(LiveActionCallback callback) {
        this.observer = callback;
    }


    @Override
    public void onStopRequested() {
        this.handler.post(new InvokeStopRunnable(this));
    }

    @Override
    public void onLeaveRequested() {
        this.handler.post(new InvokeLeaveRunnable(this));
    }

    @Override
    public void onRefreshRequested() {
        this.handler.post(new InvokeRefreshRunnable(this));
    }
	
}
