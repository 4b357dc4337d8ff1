/*
 * One-shot bridge from the reward config binder callback to a client listener. A load is posted as
 * the given reason with result 200, and a failure as reason 0 with the error code. After the first
 * post the listener is cleared, so any later call is ignored.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.CallbackUtils;

public class RewardConfInfoCallback extends RewardConfInfoListener.RewardConfInfoListenerStub {
    RewardConfInfoListener callback;

    public RewardConfInfoCallback(RewardConfInfoListener callback) {
        this.callback = callback;
    }

    @Override
    public void onConfigLoaded(int reason) throws RemoteException {
        if (callback != null) {
            CallbackUtils.postConfInfoResult(callback, reason, 200);
            callback = null;
        }
    }

    @Override
    public void onConfigFailed(int error) throws RemoteException {
        if (callback != null) {
            CallbackUtils.postConfInfoResult(callback, 0, error);
            callback = null;
        }
    }
}
