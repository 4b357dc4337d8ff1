/*
 * Adapts a GetVoteResultListener into a Binder stub that hands the first result or failure it
 * receives to MainThreadDispatcher.notifyVoteResult and then drops the listener.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteItem;

public final class VoteResultListenerWrapper extends GetVoteResultListener.ResultListenerStub {
    GetVoteResultListener listener;

    public VoteResultListenerWrapper(GetVoteResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(long voteId, String title, int voteNum, List<VoteItem> voteItems) {
        GetVoteResultListener current = this.listener;
        if (current == null) {
            return;
        }
        // Success carries result code 200, with the vote id, title, count and items passed through
        // unchanged.
        MainThreadDispatcher.notifyVoteResult(current, 200, voteId, title, voteNum, voteItems);
        this.listener = null;
    }

    @Override
    public final void onFailure(int result) {
        GetVoteResultListener current = this.listener;
        if (current == null) {
            return;
        }
        // A failure forwards its code with vote id 0, a null title, count 0 and a null item list.
        MainThreadDispatcher.notifyVoteResult(current, result, 0L, null, 0, null);
        this.listener = null;
    }
}
