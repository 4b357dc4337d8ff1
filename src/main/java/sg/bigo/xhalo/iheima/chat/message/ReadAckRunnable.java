package sg.bigo.xhalo.iheima.chat.message;

import java.util.ArrayList;

import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.ServerHistoryUtils;

/**
 * Writes the queued read marks in one batch: the ids taken from both lists (under the
 * pendingReadIds lock, as queueReadAck adds them) get status 16 in the table that holds them.
 */
class ReadAckRunnable implements Runnable {
    final ChatMessageAdapter adapter;

    ReadAckRunnable(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        ArrayList<Long> ids;
        ArrayList<Long> serverIds;
        synchronized (adapter.pendingReadIds) {
            ids = new ArrayList<Long>(adapter.pendingReadIds);
            serverIds = new ArrayList<Long>(adapter.serverPendingReadIds);
            adapter.pendingReadIds.clear();
            adapter.serverPendingReadIds.clear();
        }
        if (!ids.isEmpty()) {
            MessageUtils.updateStatusByIds(adapter.context, ids);
        }
        if (!serverIds.isEmpty()) {
            ServerHistoryUtils.updateStatusByIds(adapter.context, serverIds);
        }
    }
}
