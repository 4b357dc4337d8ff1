/*
 * Handles the reply to a chat-room lookup for the model's target user. If the returned map holds a
 * room for that uid, the room is stored as model.roomInfo and a UI refresh is scheduled. Otherwise
 * the previous roomInfo is kept. A failed operation does nothing.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

class RoomInfoCallback implements ChatRoomListener {

    final ContactInfoModel model;

    RoomInfoCallback(ContactInfoModel model) {
        this.model = model;
    }

    @Override
    public void onOpFailed(int error) throws RemoteException {
    }

    @Override
    public void onOpSuccess(Map map) throws RemoteException {
        LogUtil.info(ContactInfoModel.TAG,"FetchContatInfoTask : doInBackground pullRoomsViaUsers onOpSuccess");
        if (map == null || map == null) {
            return;
        }
        // The raw map is keyed by the target uid, and its value is cast to RoomInfo.
        RoomInfo roomInfo = (RoomInfo) map.get(model.getTargetUid());
        if (roomInfo != null) {
            model.roomInfo = roomInfo;
            // A null room name is logged as the text "null" so the message is still built.
            LogUtil.info(ContactInfoModel.TAG,"FetchContatInfoTask :  pullRoomsViaUsers roomName:" + (model.roomInfo.roomName == null ? "null" : model.roomInfo.roomName));
            model.scheduleRefresh();
        }
    }

    /**
     * No Binder backs this listener, so it returns null.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

}
