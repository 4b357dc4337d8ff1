/*
 * Runnable that hands a stored int to GetRdRoomUInfoListener.onResult when run; any Exception, not
 * only RemoteException, is caught and printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

final class ChatRoomIntNotifyTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUInfoListener listener;
	final int code;
	ChatRoomIntNotifyTask(sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUInfoListener listener, int code) {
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
