/*
 * Runnable that hands a stored int to GetRdRoomFrozenInfoListener.onResult when run; any Exception
 * thrown by the call is caught and its stack trace printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomFrozenInfoListener;

final class ChatRoomIntRemoteTask implements Runnable {
	final GetRdRoomFrozenInfoListener listener;
	final int code;
	ChatRoomIntRemoteTask(GetRdRoomFrozenInfoListener listener, int code) {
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
