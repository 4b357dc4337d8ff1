package sg.bigo.xhalolib.sdk.module.message;

import android.os.RemoteException;

/**
 * Answer of a fetch: the phone, the result, the group id and the voice type; or the failure's
 * code.
 */
public interface FetchCallback {
    void onFetch(long phoneNumber, long result, int gid, int voiceType) throws RemoteException;

    void onFailure(int result) throws RemoteException;
}
