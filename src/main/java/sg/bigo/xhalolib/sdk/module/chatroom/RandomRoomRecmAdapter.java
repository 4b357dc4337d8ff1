/*
 * Adapts the service's topic listener to a RandomRoomRecmCallback by posting each call to the main
 * handler, so the callback runs on the main thread and the binder thread returns at once.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the recommended random room topics the service pulled to the caller's callback on the main thread.
 */
public class RandomRoomRecmAdapter extends IPullRdRoomTopicListener.Stub {
    private final RandomRoomRecmCallback listener;

    public RandomRoomRecmAdapter(RandomRoomRecmCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onTopics(final List<String> topics) throws RemoteException {
        // Both methods post to the same handler, so topics and result reach the listener in the
        // order they were posted.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A RemoteException from the callback, such as one raised through its Proxy, is
                // printed and dropped, since the original call has already returned.
                try {
                    listener.onTopics(topics);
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
