package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the random room notices the service reports to the caller's listener on the main thread.
 */
public class RandomRoomNoticeAdapter extends IGetRandomRoomNoticeListener.Stub {
    private final GetRandomRoomNoticeListener listener;

    public RandomRoomNoticeAdapter(GetRandomRoomNoticeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRandomRoomNotice(final int operType, final List sids) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onRoomNotices(operType, sids);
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
