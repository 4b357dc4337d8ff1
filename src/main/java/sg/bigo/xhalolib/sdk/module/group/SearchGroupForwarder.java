/*
 * Receives search results on a binder thread and reposts each one to the main thread, where the
 * wrapped listener gets the same byte and list.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's SearchGroupListener on the main thread.
 */
public class SearchGroupForwarder extends SearchGroupListener.Stub {
    private final SearchGroupListener listener;

    public SearchGroupForwarder(SearchGroupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSearchResult(final byte paramByte, final java.util.List<sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo> paramList) throws RemoteException {
        // post returns at once, so the binder call ends before the listener runs.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onSearchResult(paramByte, paramList);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
