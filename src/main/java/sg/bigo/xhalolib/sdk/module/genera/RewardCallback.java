/*
 * One-shot bridge from the reward binder callback to a client listener. Whichever of granted or
 * failed arrives first is posted through CallbackUtils, with granted posted as code 200. The
 * listener is then dropped, so later calls do nothing.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.CallbackUtils;

public class RewardCallback extends RewardListener.RewardListenerStub {
    RewardListener callback;

    public RewardCallback(RewardListener callback) {
        this.callback = callback;
    }

    @Override
    public void onRewardGranted() throws RemoteException {
        if (callback != null) {
            CallbackUtils.postRewardResult(callback, 200);
            callback = null;
        }
    }

    @Override
    public void onRewardFailed(int error) throws RemoteException {
        if (callback != null) {
            CallbackUtils.postRewardResult(callback, error);
            callback = null;
        }
    }
}
