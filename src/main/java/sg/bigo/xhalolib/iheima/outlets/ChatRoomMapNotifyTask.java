/*
 * Runnable that delivers a room id and an untyped Map to GetRdRoomUInfoListener.onUserInfo when
 * run; the map reference is passed as stored, and any Exception is caught and printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import java.util.Map;

final class ChatRoomMapNotifyTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUInfoListener listener;
	final long roomId;
	final Map params;
	ChatRoomMapNotifyTask(sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUInfoListener listener, long roomId, Map params) {
		this.listener = listener;
		this.roomId = roomId;
		this.params = params;
	}
	
	@Override
	public void run() {
		try {
			listener.onUserInfo(roomId, params);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
