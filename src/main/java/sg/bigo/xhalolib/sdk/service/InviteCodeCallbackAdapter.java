package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands the service's invite code answer to the app's IObserver on the main thread: the code
 * (the remaining count is not passed on), or the failure code.
 */
public class InviteCodeCallbackAdapter extends InviteCodeListener.Stub {
    private final IObserver listener;

    public InviteCodeCallbackAdapter(IObserver listener) {
        this.listener = listener;
    }

    @Override
    public void onInviteCode(final String inviteCode, int remain) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(inviteCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(final int resCode) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFailure(resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
