/*
 * Static entry points that pass vote requests (submitting a vote, querying vote items, history,
 * results and status) to the VoteManager from YYGlobals. Each wraps the caller's listener so the
 * answer arrives later through it. Every method returns 9 when no manager is available or the
 * remote call throws RemoteException, and 0 once the request has been handed to the manager. A 0
 * says nothing about the outcome, which comes only through the listener. The manager call in each
 * body, not the method name, tells which request is sent.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.vote.IGetVoteHistoryListener;
import sg.bigo.xhalolib.sdk.module.vote.IGetVoteResultListener;
import sg.bigo.xhalolib.sdk.module.vote.VoteManager;
import sg.bigo.xhalolib.sdk.module.vote.VoteHistoryListenerWrapper;
import sg.bigo.xhalolib.sdk.module.vote.VoteResultListenerWrapper;
import sg.bigo.xhalolib.sdk.service.RequestCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class ServiceOutlet {

    public static final int CODE_1 = 1;
    public static final int CODE_200 = 200;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;

    public static int addMembers(long uid, String evtID, List<String> itemIDs, ResultListener cb) throws YYServiceUnboundException {
        // Starts at 9 and becomes 0 only after submitVote returns without throwing; for example, a
        // null manager leaves 9 and cb is never wrapped.
        int result = 9;
        VoteManager voteManager = YYGlobals.getVoteManager();
        if (voteManager != null)
            try {
                // uid, evtID and itemIDs go to submitVote as given, with cb wrapped in a
                // RequestCallbackAdapter.
                voteManager.submitVote(uid, evtID, itemIDs, new RequestCallbackAdapter(cb));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

    public static int sendGift(long itemID, long giftID, int num, ResultListener cb) throws YYServiceUnboundException {
        int result = 9;
        VoteManager voteManager = YYGlobals.getVoteManager();
        if (voteManager != null)
            try {
                // The request sent is queryVoteItems, with itemID, giftID and num passed as given.
                voteManager.queryVoteItems(itemID, giftID, num, new RequestCallbackAdapter(cb));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

    /**
     * History results come back through VoteHistoryListenerWrapper. maxUid, roomId and offset are passed
     * as given.
     */
    public static int fetchCounters(long maxUid, int roomId, int offset, IGetVoteHistoryListener cb) throws YYServiceUnboundException {
        int result = 9;
        VoteManager voteManager = YYGlobals.getVoteManager();
        if (voteManager != null)
            try {
                voteManager.getVoteHistory(maxUid, roomId, offset, new VoteHistoryListenerWrapper(cb));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

    /**
     * Results come back through VoteResultListenerWrapper, which wraps the caller's listener.
     */
    public static int fetchDetails(long roomUid, long mediaId, IGetVoteResultListener cb) throws YYServiceUnboundException {
        int result = 9;
        VoteManager voteManager = YYGlobals.getVoteManager();
        if (voteManager != null)
            try {
                voteManager.getVoteResult(roomUid, mediaId, new VoteResultListenerWrapper(cb));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

    public static int removeItem(long uid, long key, ResultListener cb) throws YYServiceUnboundException {
        int result = 9;
        VoteManager voteManager = YYGlobals.getVoteManager();
        if (voteManager != null)
            try {
                // The request sent is getVoteStatus for uid and key; nothing is removed in this
                // method, and the status arrives through cb.
                voteManager.getVoteStatus(uid, key, new RequestCallbackAdapter(cb));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }
}
