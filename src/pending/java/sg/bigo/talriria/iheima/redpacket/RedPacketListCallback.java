/*
 * Forwards a room's red packet notifications to the manager's dispatchPacketList, tagged with the
 * room id captured when the request was made. This keeps each result paired with its own room even
 * if another room is queried later. Error reports are ignored.
 */
package sg.bigo.talriria.iheima.redpacket;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.redpacket.GetRoomRedPacketInfoListener;
import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketNotification;

class RedPacketListCallback implements GetRoomRedPacketInfoListener {

    final RedPacketManager manager;
    final long roomId;

    RedPacketListCallback(RedPacketManager manager, long roomId) {
        this.manager = manager;
        this.roomId = roomId;
    }

    @Override
    public void onRoomRedPacketNotified(List<RedPacketNotification> datas) throws RemoteException {
        manager.dispatchPacketList(roomId, datas);
    }

    @Override
    public void onRoomRedPacketError(int code, String extra) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
