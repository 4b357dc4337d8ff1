/*
 * Forwards a voice-user count to the ChatRoomManager from YYGlobals. There is no callback, so a
 * missing manager is only logged and a RemoteException only printed; the caller gets no failure
 * signal.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomManager;

public class ChatRoomOutlet {
	
	private static final String TAG = ChatRoomOutlet.class.getSimpleName();
	
	public static void setChatRoomInfo(int numberOfVoiceUsers) throws YYServiceUnboundException{
		ChatRoomManager mgr = YYGlobals.getChatRoomManager();
		if(mgr == null){
			Logger.w(TAG, "mgr is null in setChatRoomInfo");
			return;
		}
		try {
			mgr.notifyResult(numberOfVoiceUsers);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
