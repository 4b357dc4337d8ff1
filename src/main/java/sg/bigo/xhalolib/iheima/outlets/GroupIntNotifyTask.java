/*
 * Runnable that hands a stored int to GetRandomRoomNoticeListener.onResult when run; any Exception
 * from the call is caught and printed rather than propagated.
 */
package sg.bigo.xhalolib.iheima.outlets;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRandomRoomNoticeListener;

final class GroupIntNotifyTask implements Runnable {
	final GetRandomRoomNoticeListener listener;
	final int code;
	GroupIntNotifyTask(GetRandomRoomNoticeListener listener, int code) {
		this.listener = listener;
		this.code = code;
	}
	
	@Override
	public void run() {
		try {
			listener.onResult(code);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
