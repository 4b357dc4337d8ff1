package sg.bigo.xhalo.iheima.util;

import android.os.IBinder;

import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * A util class for querying the "live apply status".
 */
public final class LiveApplyStatusHelper {
    /**
     * Callback for results/errors of {@link #fetchLiveApplyStatus(StatusCallback)}
     */
    public static interface StatusCallback {
        /**
         * When an error happens
         */
        void onError();

        /**
         * On getting the status
         *
         * @param status the status derived from the server's result code
         */
        void onStatus(int status);
    }

    /**
     * To asynchronously query the live-apply status by HTTP request.
     *
     * @param callback receives the status or the error
     */
    public static void fetchLiveApplyStatus(final StatusCallback callback) {
    	// A one-element holder lets the listener clear its callback, so a later result cannot
    	// report a second time.
    	final StatusCallback[] callbackHolder = new StatusCallback[]{callback};
        UserOutlet.getAuthToken(new GetAuthTokenListener() {
            @Override
            public void onSuccess(int uid, String token, int appId) {
                // The callback moves into a new holder owned by the task, and this listener's
                // holder is cleared. A later onFailure then does nothing.
                MainHandler.getHandler().post(
                        new StatusQueryTask(token, new StatusCallback[]{callbackHolder[0]}));
                callbackHolder[0] = null;
            }

            @Override
            public void onFailure(int code) {
                if (callbackHolder[0] != null) {
                    callbackHolder[0].onError();
                    callbackHolder[0] = null;
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }
}
