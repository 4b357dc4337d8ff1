/*
 * Runnable that hands a stored int to GetRdRoomUserCountListener.onResult when run; any Exception
 * from the call is caught and printed, not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

final class ChatRoomIntTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUserCountListener listener;
	final int code;
	ChatRoomIntTask(sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUserCountListener listener, int code) {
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
