package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the random room user count the service reports to the caller's listener on the main thread.
 */
public class RandomRoomUserCountAdapter extends IGetRdRoomUserCountListener.Stub {
    private final GetRdRoomUserCountListener listener;

    public RandomRoomUserCountAdapter(GetRdRoomUserCountListener listener) {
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
    public void onUserCount(final int adminUid, final int userCount) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onUserCount(adminUid, userCount);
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
