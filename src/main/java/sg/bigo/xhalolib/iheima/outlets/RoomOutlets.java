/*
 * Static wrappers that forward room and vote requests to the VoteManager from YYGlobals, wrapping
 * each caller listener in an adapter suited to that call. Each method returns 9 when no manager is
 * available or the remote call throws RemoteException. It returns 0 once the request has been
 * handed to the manager; results arrive later through the listener. The declared
 * YYServiceUnboundException is not caught here.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.vote.GetVoteHistoryListener;
import sg.bigo.xhalolib.sdk.module.vote.GetVoteResultListener;
import sg.bigo.xhalolib.sdk.module.vote.VoteHistoryListenerWrapper;
import sg.bigo.xhalolib.sdk.module.vote.VoteManager;
import sg.bigo.xhalolib.sdk.module.vote.VoteResultListenerWrapper;
import sg.bigo.xhalolib.sdk.service.RandomRoomCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public final class RoomOutlets {
    /**
     * Passes roomId, offset and voteTimestamp to queryVoteHistory, with l wrapped in a
     * VoteHistoryListenerWrapper.
     */
    public static int queryRoomInfo(long roomId, int offset, int voteTimestamp, GetVoteHistoryListener l) throws YYServiceUnboundException {
        VoteManager m = YYGlobals.getVoteManager();
        if (m == null) {
            return 9;
        }
        try {
            m.queryVoteHistory(roomId, offset, voteTimestamp, new VoteHistoryListenerWrapper(l));
            return 0;
        } catch (RemoteException e) {
            // The exception is only printed; the caller sees just the return code.
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Sends queryVoteResult for roomId and cookie, with l wrapped in a VoteResultListenerWrapper.
     */
    public static int joinRoom(long roomId, long cookie, GetVoteResultListener l) throws YYServiceUnboundException {
        VoteManager m = YYGlobals.getVoteManager();
        if (m == null) {
            return 9;
        }
        try {
            m.queryVoteResult(roomId, cookie, new VoteResultListenerWrapper(l));
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Sends fetchVoteInfo with rangeId; the ResultListener is adapted through
     * RandomRoomCallbackAdapter, as in the two methods below.
     */
    public static int leaveRoom(long roomId, long rangeId, ResultListener l) throws YYServiceUnboundException {
        VoteManager m = YYGlobals.getVoteManager();
        if (m == null) {
            return 9;
        }
        try {
            m.fetchVoteInfo(roomId, rangeId, new RandomRoomCallbackAdapter(l));
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Calls queryVoteStatus with targetUri as the third argument.
     */
    public static int ackMessage(long roomId, long cookie, int targetUri, ResultListener l) throws YYServiceUnboundException {
        VoteManager m = YYGlobals.getVoteManager();
        if (m == null) {
            return 9;
        }
        try {
            m.queryVoteStatus(roomId, cookie, targetUri, new RandomRoomCallbackAdapter(l));
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Hands teamId, msg and the string list re to createVote.
     */
    public static int sendGroupMessage(long teamId, String msg, List<String> re, ResultListener l) throws YYServiceUnboundException {
        VoteManager m = YYGlobals.getVoteManager();
        if (m == null) {
            return 9;
        }
        try {
            m.createVote(teamId, msg, re, new RandomRoomCallbackAdapter(l));
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }
}
