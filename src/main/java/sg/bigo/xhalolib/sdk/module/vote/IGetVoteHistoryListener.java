/*
 * Two outcomes reach an implementer: the history list through onVoteHistory, or a failure code
 * through onError; as an IInterface it must also supply asBinder.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryInfo;

/**
 * Binder callback of a vote history query.
 */
public interface IGetVoteHistoryListener extends IInterface {
    void onVoteHistory(List<VoteHistoryInfo> histories) throws RemoteException;

    void onError(int code) throws RemoteException;
}
