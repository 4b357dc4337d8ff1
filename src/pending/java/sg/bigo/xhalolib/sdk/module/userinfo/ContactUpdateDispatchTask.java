/*
 * Saves a user-info response according to how its request was flagged, then reports the infos to
 * the request's callback. isRetry takes precedence over isCached, which takes precedence over
 * needRefresh, so a request marked both retry and cached is saved only as retry. A request with
 * none of the three flags is not saved but still reaches the callback. A null state does nothing.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import sg.bigo.xhalolib.sdk.data.FollowDataManager;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoResponse;

class ContactUpdateDispatchTask implements Runnable {
    final AppUserManager owner;
    final AppUserManager.UserInfoRequest state;
    final UserInfoResponse info;

    ContactUpdateDispatchTask(AppUserManager appUserManager, AppUserManager.UserInfoRequest state, UserInfoResponse info) {
        this.owner = appUserManager;
        this.state = state;
        this.info = info;
    }

    @Override
    public void run() {
        if (this.state != null && this.state.isRetry) {
            FollowDataManager.getInstance(this.owner.context).saveRetryUserInfos(this.info.userInfos);
        } else if (this.state != null && this.state.isCached) {
            FollowDataManager.getInstance(this.owner.context).saveCachedUserInfos(this.info.userInfos);
        } else if (this.state != null && this.state.needRefresh) {
            // Only the refresh path also passes the owner's config.
            FollowDataManager.getInstance(this.owner.context).saveRefreshedUserInfos(this.owner.config, this.info.userInfos);
        }
        if (this.state != null && this.state.callback != null) {
            this.state.callback.onSuccess(this.info.userInfos, 0, 0);
        }
    }
}
