package sg.bigo.sdk.call.media;

import android.os.RemoteException;

/**
 * Hears the steps of a call as they happen: the call id, the key that names the call on both
 * sides (see CallUtils.buildCallKey), the step and the wall-clock time in ms.
 */
public interface CallEventCallback {
    void onCallEvent(int ssrcId, String callKey, int step, long timeMs) throws RemoteException;
}
