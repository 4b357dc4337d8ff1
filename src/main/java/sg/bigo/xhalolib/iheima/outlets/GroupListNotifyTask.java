/*
 * Runnable that delivers an int code and an untyped List to
 * GetRandomRoomNoticeListener.onRoomNotices when run; the list reference is passed as stored, and
 * any Exception is caught and printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRandomRoomNoticeListener;

final class GroupListNotifyTask implements Runnable {
	final GetRandomRoomNoticeListener listener;
	final int code;
	final List items;
	GroupListNotifyTask(GetRandomRoomNoticeListener listener, int code, List items) {
		this.listener = listener;
		this.code = code;
		this.items = items;
	}
	
	@Override
	public void run() {
		try {
			listener.onRoomNotices(code, items);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
