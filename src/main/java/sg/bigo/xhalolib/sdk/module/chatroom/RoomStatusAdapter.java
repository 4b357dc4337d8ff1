package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the room status the service reports to the caller's listener on the main thread.
 */
public class RoomStatusAdapter extends IGetRoomStatusListener.Stub {
    private final GetRoomStatusListener listener;

    public RoomStatusAdapter(GetRoomStatusListener listener) {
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
    public void onStatus(final int status, final int bmask, final int topUid, final int adminUid, final int hb) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onRoomStatus(status, bmask, topUid, adminUid, hb);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
