/*
 * An implementer gets the vote id, title, count and items through onVoteResult, or a failure code
 * through onError, and must also supply asBinder.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteItem;

/**
 * Binder callback of a vote result query.
 */
public interface IGetVoteResultListener extends IInterface {
    void onVoteResult(long voteId, String title, int count, List<VoteItem> items) throws RemoteException;

    void onError(int code) throws RemoteException;
}
