/*
 * Queued runnable that passes one received chat acknowledgement to the manager's chat store when
 * the handler runs it.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import sg.bigo.xhalolib.sdk.protocol.imchat.ChatAck;

class ChatAckTask implements Runnable {
	final ChatAck ack;
	final ImChatManager owner;

	ChatAckTask(ImChatManager owner, ChatAck ack) {
		this.owner = owner;
		this.ack = ack;
	}

	@Override
	public void run() {
		owner.chatStore.handleChatAck(ack);
	}
}
