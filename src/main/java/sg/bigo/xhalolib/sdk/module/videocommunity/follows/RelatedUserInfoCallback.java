/*
 * Adapts the Binder callback stub to a wrapped RelatedUserInfoListener. Each incoming call passes
 * its arguments and that listener to MainThreadPoster. The reference is then cleared, so only the
 * first callback carries the listener and any later call passes null.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.follows;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;

public class RelatedUserInfoCallback extends RelatedUserInfoListener.RelatedUserInfoStub {
    private RelatedUserInfoListener listener;

    public RelatedUserInfoCallback(RelatedUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUserInfos(int result, int resCode, int count, List<FollowUserInfo> infos, byte relateType) throws RemoteException {
        MainThreadPoster.postFollowsE(result, resCode, count, infos, relateType, this.listener);
        this.listener = null;
    }

    @Override
    public void onError(int reason) throws RemoteException {
        MainThreadPoster.postCodeE(this.listener, reason);
        this.listener = null;
    }

}
