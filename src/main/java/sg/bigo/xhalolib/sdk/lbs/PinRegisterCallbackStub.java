/*
 * Receives the service's pin-registration results on a binder thread and reposts each one to the
 * main handler. There the wrapped PinRegisterCallback's matching overload is called with the same
 * code and byte arrays. Both methods return to the service as soon as the Runnable is queued.
 */
package sg.bigo.xhalolib.sdk.lbs;

import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.client.PinRegisterCallback;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's PinRegisterCallback on the main thread.
 */
public class PinRegisterCallbackStub extends PinRegisterCallback.Stub {
    private final PinRegisterCallback listener;

    public PinRegisterCallbackStub(PinRegisterCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(final byte[] username, final byte[] cookie) throws RemoteException {
        // The arrays are captured by the Runnable and handed over as they are when it runs on the
        // main thread.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(username, cookie);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResult(final int code, final byte[] username, final byte[] cookie) throws RemoteException {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The overload with a code forwards it to the matching three-argument method
                    // of the listener.
                    listener.onResult(code, username, cookie);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
