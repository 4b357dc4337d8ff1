/*
 * Queued runnable that passes one group passed-message response to the manager's chat store, so
 * the store handles it later on the shared handler instead of in the receive callback.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import sg.bigo.xhalolib.sdk.protocol.imchat.GroupPassedRes;

class GroupPassedTask implements Runnable {

	final GroupPassedRes resp;
	final ImChatManager owner;

	GroupPassedTask(ImChatManager owner, GroupPassedRes resp) {
		this.owner = owner;
		this.resp = resp;
	}

	@Override
	public void run() {
		owner.chatStore.handleGroupPassed(resp);
	}

}
