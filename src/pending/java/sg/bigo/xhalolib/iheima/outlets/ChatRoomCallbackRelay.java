/*
 * Receives chat room map and int callbacks from the service and re-posts each to the main thread
 * through GeneralOutlet.mainHandler, wrapped in MapNotifyTask or IntNotifyTask, which call the
 * wrapped ChatRoomListListener.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListListener;

final class ChatRoomCallbackRelay extends ChatRoomListListener.RoomInfoCallback {
	
	final ChatRoomListListener chatRoomListener;
	
	ChatRoomCallbackRelay(ChatRoomListListener cb) {
		chatRoomListener = cb;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onMapReceived(final Map data) throws RemoteException {
        // A null listener makes both callbacks no-ops.
        if (chatRoomListener != null) {
            GeneralOutlet.mainHandler.post(new MapNotifyTask(this, data));
        }
	}

	@Override
	public void onIntReceived(final int code) throws RemoteException {
        if (chatRoomListener != null) {
            GeneralOutlet.mainHandler.post(new IntNotifyTask(this, code));
        }
	}
}
