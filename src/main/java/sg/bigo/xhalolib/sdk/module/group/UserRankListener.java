package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

/**
 * Told one user's rank (CallbackUtils.postCodesLong): the request's seqId, the user and the rank.
 */
public interface UserRankListener {
    void onResult(int seqId, long uid, int rank) throws RemoteException;
}
