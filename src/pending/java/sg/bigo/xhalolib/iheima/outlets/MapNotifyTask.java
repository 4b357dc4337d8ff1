/*
 * Runnable posted by ChatRoomCallbackRelay that hands a received map to the relay's listener when
 * run, printing any RemoteException instead of throwing.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

class MapNotifyTask implements Runnable {
	final ChatRoomCallbackRelay owner;
	final Map data;
	MapNotifyTask(ChatRoomCallbackRelay owner, Map data) {
		this.owner = owner;
		this.data = data;
	}
	
	@Override
	public void run() {
		try {
			owner.chatRoomListener.onMapReceived(data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
