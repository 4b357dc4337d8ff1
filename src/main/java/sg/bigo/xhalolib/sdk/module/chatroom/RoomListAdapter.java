package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the room list the service reports to the caller's listener on the main thread.
 */
public class RoomListAdapter extends IGetRoomListListener.Stub {
    private final GetRoomListListener listener;

    public RoomListAdapter(GetRoomListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(final int resCode) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRoomList(final List<RoomInfo> roomList, final byte isEnd, final int frameIndex) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onRoomList(roomList, isEnd, frameIndex);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
