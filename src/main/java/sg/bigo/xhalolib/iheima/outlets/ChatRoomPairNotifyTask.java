/*
 * Runnable that passes two stored ints, in the order the constructor got them, to
 * GetRdRoomUserCountListener.onUserCount when run; any Exception is caught and printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

final class ChatRoomPairNotifyTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUserCountListener listener;
	final int first;
	final int second;
	ChatRoomPairNotifyTask(sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUserCountListener listener, int first, int second) {
		this.listener = listener;
		this.first = first;
		this.second = second;
	}
	
	@Override
	public void run() {
		try {
			listener.onUserCount(first, second);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
