/*
 * Turns a room-status answer into countdown events for the RoomNameEditor's CountdownListener
 * listeners. A positive countdown starts one with the editor's display name and an end time; zero,
 * a negative value or a call to onResult stops it.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Iterator;

import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.listener.CountdownListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomStatusListener;

class RoomCountdownCallback implements GetRoomStatusListener {
    final RoomNameEditor editor;

    RoomCountdownCallback(RoomNameEditor roomNameEditor) {
        this.editor = roomNameEditor;
    }

    @Override
    public void onRoomStatus(int roomId, int userFlag, int countdown, int opertid, int reverse) throws RemoteException {
        Iterator it;
        ChatRoomFragmentListener chatRoomFragmentListener;
        // The end time is in epoch seconds: a countdown of 30 received at 1,000,000,000 ms gives
        // 1,000,000 + 30 = 1,000,030. The other status fields are not used.
        if (countdown > 0) {
            it = this.editor.listeners.iterator();
            while (it.hasNext()) {
                chatRoomFragmentListener = (ChatRoomFragmentListener) it.next();
                if (chatRoomFragmentListener instanceof CountdownListener) {
                    ((CountdownListener) chatRoomFragmentListener).onCountdownStart(this.editor.getDisplayName(), ((long) countdown) + (System.currentTimeMillis() / 1000));
                }
            }
            return;
        }
        it = this.editor.listeners.iterator();
        while (it.hasNext()) {
            chatRoomFragmentListener = (ChatRoomFragmentListener) it.next();
            if (chatRoomFragmentListener instanceof CountdownListener) {
                ((CountdownListener) chatRoomFragmentListener).onCountdownStop();
            }
        }
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        // Whatever resCode arrives, every countdown listener is told to stop.
        Iterator it = this.editor.listeners.iterator();
        while (it.hasNext()) {
            ChatRoomFragmentListener chatRoomFragmentListener = (ChatRoomFragmentListener) it.next();
            if (chatRoomFragmentListener instanceof CountdownListener) {
                ((CountdownListener) chatRoomFragmentListener).onCountdownStop();
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
