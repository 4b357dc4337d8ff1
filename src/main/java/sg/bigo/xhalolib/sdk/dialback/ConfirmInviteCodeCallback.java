/*
 * Wraps an IConfirmInviteCodeListener so that each incoming confirm result is posted to the main
 * looper and delivered there to the wrapped listener. The listener is cleared only after a
 * delivery call returns without RemoteException, which makes delivery one-shot. A failed delivery
 * leaves the listener set for a later result.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public final class ConfirmInviteCodeCallback extends IConfirmInviteCodeListener.Stub {
    // Results are forwarded to the wrapped listener on the main thread.
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private IConfirmInviteCodeListener mListener;

    public ConfirmInviteCodeCallback(IConfirmInviteCodeListener iConfirmInviteCodeListener) {
        this.mListener = iConfirmInviteCodeListener;
    }

    @Override
    public final void onConfirmInviteCodeSuccess(final int i, final int i2) {
        // Returning early avoids posting work once a result has already been delivered.
        if (this.mListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                IConfirmInviteCodeListener listener = ConfirmInviteCodeCallback.this.mListener;
                // Re-read on the main thread because an earlier posted runnable may have cleared
                // it. If success and failure both arrive, the first to run delivers and clears,
                // and the second finds null and returns.
                if (listener == null) {
                    return;
                }
                try {
                    listener.onConfirmInviteCodeSuccess(i, i2);
                    // Skipped when the call throws, so the listener stays available.
                    ConfirmInviteCodeCallback.this.mListener = null;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void onConfirmInviteCodeFail(final int i) {
        if (this.mListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                IConfirmInviteCodeListener listener = ConfirmInviteCodeCallback.this.mListener;
                if (listener == null) {
                    return;
                }
                try {
                    listener.onConfirmInviteCodeFail(i);
                    ConfirmInviteCodeCallback.this.mListener = null;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
