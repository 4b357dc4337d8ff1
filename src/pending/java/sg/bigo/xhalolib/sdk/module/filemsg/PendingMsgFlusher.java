/*
 * Ends the fetching state for one chat. It removes the chat from fetchingChats and clears its
 * request tracking through removeChatRequests. Then it dispatches any messages queued while
 * fetching, in their Vector order, so queued online messages are delivered only after the fetch
 * ends.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import java.util.Vector;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class PendingMsgFlusher implements Runnable {

	final GroupMsgCache cache;
	final long chatId;

	PendingMsgFlusher(GroupMsgCache gmc, long cid) {
		cache = gmc;
		chatId = cid;
	}

	@Override
	public void run() {
		LogUtil.debug("talriria-message", "GroupMsgCache enableOnLineMessageHandle sid:" + (ChatIdUtil.getSid(chatId) & 0xffffffffL));
		cache.fetchingChats.remove(chatId);
		cache.protocolClient.removeChatRequests(chatId, false);
		@SuppressWarnings("unchecked")
		Vector<YYMessage> v = (Vector<YYMessage>)cache.pendingMessages.remove(chatId);
		if (v != null) {
			for (YYMessage ym : v) {
				cache.dispatchMessage(ym, chatId);
			}
		}
	}
}
