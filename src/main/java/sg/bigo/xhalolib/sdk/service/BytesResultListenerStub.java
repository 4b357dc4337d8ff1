package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;

/**
 * A binder for a plain bytes listener: the service's answer reaches the wrapped listener. A failure
 * of the wrapped listener itself is only printed.
 */
public class BytesResultListenerStub extends IBytesResultListener.IBytesResultStub {
    private final IBytesResultListener target;

    public BytesResultListenerStub(IBytesResultListener target) {
        this.target = target;
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            target.onSuccess(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int reason) {
        try {
            target.onFailure(reason);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
