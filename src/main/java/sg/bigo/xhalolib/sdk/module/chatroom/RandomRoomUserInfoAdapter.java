package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the random room user info the service reports to the caller's listener on the main thread.
 */
public class RandomRoomUserInfoAdapter extends IGetRdRoomUInfoListener.Stub {
    private final GetRdRoomUInfoListener listener;

    public RandomRoomUserInfoAdapter(GetRdRoomUInfoListener listener) {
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
    public void onUInfo(final long topUid, final Map uinfo) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onUserInfo(topUid, uinfo);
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
