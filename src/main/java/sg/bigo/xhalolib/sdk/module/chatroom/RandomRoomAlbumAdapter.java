package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the random room user album the service reports to the caller's listener on the main thread.
 */
public class RandomRoomAlbumAdapter extends IGetRdUserAlbumListener.Stub {
    private final GetRdUserAlbumListener listener;

    public RandomRoomAlbumAdapter(GetRdUserAlbumListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAlbum(final List albumUrls) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onUserAlbum(albumUrls);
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
}
