package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the random room frozen info the service reports to the caller's listener on the main thread.
 */
public class RandomRoomFrozenAdapter extends IGetRdRoomFrozenInfoListener.Stub {
    private final GetRdRoomFrozenInfoListener listener;

    public RandomRoomFrozenAdapter(GetRdRoomFrozenInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFrozenInfo(final int frozenCount, final int adminUid, final int destUid, final int leftSec) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFrozenInfo(frozenCount, adminUid, destUid, leftSec);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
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
    public IBinder asBinder() {
        return this;
    }
}
