/*
 * Binder stub that forwards a user-info fetch result or failure code to the wrapped listener
 * through MainThreadDispatcher, then clears the wrapped reference. A second callback on the same
 * adapter therefore hands null to the dispatcher.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

public final class UserInfoFetchAdapter extends AppUserInfoListener.AppUserInfoListenerStub {
    private AppUserInfoListener listener;

    public UserInfoFetchAdapter(AppUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) {
        MainThreadDispatcher.notifyFetchResult(this.listener, uids, infos);
        this.listener = null;
    }

    @Override
    public final void onFetchFailed(int resCode) {
        MainThreadDispatcher.notifyFetchResult(this.listener, resCode);
        this.listener = null;
    }
}
