/*
 * Runnable posted by ChatRoomCallbackRelay that passes an int code to the relay's listener on the
 * main thread, printing any RemoteException it throws.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

class IntNotifyTask implements Runnable {
	final ChatRoomCallbackRelay owner;
	final int code;
	
	IntNotifyTask(ChatRoomCallbackRelay owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			owner.chatRoomListener.onIntReceived(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
