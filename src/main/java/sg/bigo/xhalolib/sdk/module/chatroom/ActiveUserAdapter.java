package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the service's answer to the active-user query (IGroupManager.getActiveUserInfo) to the
 * app's GetActiveUserListener on the main thread; an error reaches it as its code.
 */
public class ActiveUserAdapter extends IntResultListener.Stub {
    private final GetActiveUserListener listener;

    public ActiveUserAdapter(GetActiveUserListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code) {
        post(code);
    }

    @Override
    public void onError(int errCode) {
        post(errCode);
    }

    private void post(final int code) {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
