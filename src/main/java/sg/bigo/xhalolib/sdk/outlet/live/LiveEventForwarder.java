/*
 * Relays each live event to whatever LiveEventListener sits in delegate at the moment of the call.
 * It does nothing while delegate is null, and it prints any RemoteException the delegate throws
 * instead of rethrowing it, so callers never see that exception.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.IBinder;
import android.os.RemoteException;

public final class LiveEventForwarder implements LiveEventListener {
    public LiveEventListener delegate;

    @Override
    public void onLiveBegin(long roomId) {
        // Reading delegate once into a local means the null check and the call use the same
        // reference, even if another thread reassigns the public field in between.
        LiveEventListener listener = delegate;
        if (listener != null) {
            try {
                listener.onLiveBegin(roomId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLiveStatusChanged(long roomId, int status) {
        LiveEventListener listener = delegate;
        if (listener != null) {
            try {
                listener.onLiveStatusChanged(roomId, status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLiveModeChanged(long roomId, boolean audio, int audioFlow) {
        LiveEventListener listener = delegate;
        if (listener != null) {
            try {
                listener.onLiveModeChanged(roomId, audio, audioFlow);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
