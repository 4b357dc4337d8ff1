/*
 * Each request gets the verify manager from YYGlobals, hands it the phone arguments and a callback
 * stub, and returns at once. The stub later re-posts success or failure through
 * MainHandler.getMain(). The three status steps share StatusAdapter, while the final check uses an
 * inline stub that forwards the bound number as a long. A failure before the request reaches the
 * manager goes through postError, which reports to whichever of its two listeners is non-null.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.verify.CheckNewPhonePinCodeListener;
import sg.bigo.xhalolib.sdk.module.verify.GetCheckPhonePinCodeListener;
import sg.bigo.xhalolib.sdk.module.verify.VerifyManager;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * The phone rebind steps over the service's verify module: a pin code for the old number, its
 * check, a pin code for the new number, and its check (which answers the bound number). Every
 * answer reaches the listener on the main thread. A missing module or a RemoteException is
 * reported as error 9.
 */
public final class MainThreadOutlet {

    /**
     * Used by the steps that only succeed or fail; reason carries the server message, or an empty
     * string for the local error 9.
     */
    public interface GetPushDataStatusListener {
        void onSuccess();

        void onError(int error, String reason);
    }

    public interface GetUserIdListener {
        void onResult(long value);

        void onError(int error, String reason);
    }

    /**
     * The old-number pin request goes through the manager's checkNewPhone.
     * YYServiceUnboundException is not caught here and reaches the caller.
     */
    public static void getOldPhonePinCode(long phone, GetPushDataStatusListener l) throws YYServiceUnboundException {
        VerifyManager mgr = YYGlobals.getUpdateManager();
        try {
            if (mgr != null) {
                mgr.checkNewPhone(phone, new StatusAdapter(l));
                // The return skips postError, so the listener hears only from the stub; a
                // RemoteException jumps past it and leads to the error post instead.
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        postError(l, null);
    }

    public static void getNewPhonePinCode(long phone, GetPushDataStatusListener l) throws YYServiceUnboundException {
        VerifyManager mgr = YYGlobals.getUpdateManager();
        try {
            if (mgr != null) {
                mgr.queryPinCode(phone, new StatusAdapter(l));
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        postError(l, null);
    }

    public static void checkOldPhonePinCode(long phone, int pinCode, GetPushDataStatusListener l) throws YYServiceUnboundException {
        VerifyManager mgr = YYGlobals.getUpdateManager();
        try {
            if (mgr != null) {
                mgr.verifyPinCode(phone, pinCode, new StatusAdapter(l));
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        postError(l, null);
    }

    /**
     * force is passed through unchanged; on success the listener gets the number the stub reports,
     * not the phone argument.
     */
    public static void checkNewPhonePinCode(long phone, int pinCode, boolean force, final GetUserIdListener l) throws YYServiceUnboundException {
        VerifyManager mgr = YYGlobals.getUpdateManager();
        try {
            if (mgr != null) {
                mgr.requestPhoneCheck(phone, pinCode, force, new CheckNewPhonePinCodeListener.Stub() {
                    @Override
                    public void onSuccess(final long newPhoneNumber) {
                        MainHandler.getMain().post(() -> l.onResult(newPhoneNumber));
                    }

                    @Override
                    public void onFailure(final int resCode, final String message) {
                        MainHandler.getMain().post(() -> l.onError(resCode, message));
                    }
                });
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A null status slot makes postError report to the user-id listener.
        postError(null, l);
    }

    /**
     * Status wins if both listeners are given. The error is posted rather than called directly, so
     * it arrives on the main thread after the request method has returned, just as a server answer
     * would.
     */
    private static void postError(final GetPushDataStatusListener status, final GetUserIdListener user) {
        MainHandler.getMain().post(() -> {
            if (status != null) {
                status.onError(9, "");
            } else {
                user.onError(9, "");
            }
        });
    }

    private static final class StatusAdapter extends GetCheckPhonePinCodeListener.Stub {
        private final GetPushDataStatusListener l;

        StatusAdapter(GetPushDataStatusListener l) {
            this.l = l;
        }

        @Override
        public void onSuccess() {
            // The method reference captures l now; only the call itself waits for the main thread.
            MainHandler.getMain().post(l::onSuccess);
        }

        @Override
        public void onFailure(final int resCode, final String message) {
            MainHandler.getMain().post(() -> l.onError(resCode, message));
        }
    }
}
