/*
 * Forwards fetched user infos, or the failure code, to the wrapped listener through
 * MainThreadPoster. It then nulls the listener, so that listener receives at most one result from
 * this adapter.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

public class UserInfoCallbackAdapter extends AppUserInfoListener.AppUserInfoListenerStub {
    private AppUserInfoListener listener;

    public UserInfoCallbackAdapter(AppUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) {
        MainThreadPoster.postUserInfos(this.listener, uids, infos);
        this.listener = null;
    }

    @Override
    public void onFetchFailed(int rescode) {
        MainThreadPoster.postUserInfoResult(this.listener, rescode);
        this.listener = null;
    }
}
