/*
 * Runnable that passes four stored ints to GetRdRoomFrozenInfoListener.onFrozenInfo in the same
 * order the constructor received them; any Exception from the call is caught and printed, so no
 * Exception escapes run.
 */
package sg.bigo.xhalolib.iheima.outlets;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomFrozenInfoListener;

final class ChatRoomQuadNotifyTask implements Runnable {
	final GetRdRoomFrozenInfoListener listener;
	final int first;
	final int second;
	final int third;
	final int fourth;
	ChatRoomQuadNotifyTask(GetRdRoomFrozenInfoListener listener, int first, int second, int third, int fourth) {
		this.listener = listener;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
	
	@Override
	public void run() {
		try {
			listener.onFrozenInfo(first, second, third, fourth);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
