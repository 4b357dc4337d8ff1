/*
 * Adapts a GetVoteHistoryListener into a Binder stub that hands the first history result or
 * failure it receives to MainThreadDispatcher.notifyVoteHistory and then drops the listener.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryInfo;

public final class VoteHistoryListenerWrapper extends GetVoteHistoryListener.HistoryListenerStub {
    GetVoteHistoryListener listener;

    public VoteHistoryListenerWrapper(GetVoteHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onHistoryLoaded(List<VoteHistoryInfo> voteHistoryInfos) {
        GetVoteHistoryListener current = this.listener;
        if (current == null) {
            return;
        }
        // Success is reported with result code 200, alongside the history list as received.
        MainThreadDispatcher.notifyVoteHistory(current, 200, voteHistoryInfos);
        this.listener = null;
    }

    @Override
    public final void onFailure(int result) {
        GetVoteHistoryListener current = this.listener;
        if (current == null) {
            return;
        }
        MainThreadDispatcher.notifyVoteHistory(current, result, null);
        // Clearing the reference makes any later callback return early and releases the listener.
        this.listener = null;
    }
}
