/*
 * Binder stub, registered by LiveSessionApi.setLiveEventListener, that captures each event's
 * arguments in a task and posts it on LiveSessionApi's main-thread handler, where the task calls
 * the same-named method on the wrapped listener.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.RemoteException;

final class LiveEventRelay extends LiveEventListener.Stub {
	final LiveEventListener listener;

    LiveEventRelay(LiveEventListener listener){
        this.listener = listener;
    }

    @Override
    public void onRoomEvent(long id) throws RemoteException {
        LiveSessionApi.mainHandler.post(new NotifyLiveStartedTask(this, id));
    }

    @Override
    public void onRoomEventCode(long id, int remainingTime) throws RemoteException {
        LiveSessionApi.mainHandler.post(new NotifyRemainingTimeTask(this, id, remainingTime));
    }

    @Override
    public void onRoomVideoState(long id, boolean isLive) throws RemoteException {
        LiveSessionApi.mainHandler.post(new NotifyLiveStatusTask(this, id, isLive));
    }
}
