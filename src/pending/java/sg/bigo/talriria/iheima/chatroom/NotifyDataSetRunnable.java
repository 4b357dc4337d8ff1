/*
 * Posted through the adapter's Handler; each run triggers one notifyDataSetChanged and logs it at
 * debug level.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class NotifyDataSetRunnable implements Runnable {

	final ChatRoomMsgAdapter adapter;

	NotifyDataSetRunnable(ChatRoomMsgAdapter chatroommsgadapter) {
		super();
		adapter = chatroommsgadapter;
	}

	@Override
	public void run() {
		LogUtil.debug(ChatRoomMsgAdapter.TAG, "mDelayNotifyDataSetChanged run");
		adapter.notifyDataSetChanged();
	}

}
